package vn.com.cyretro.tms.entity

data class LeaveDepartChild (
    var AreaID: Int? = null,
    var ProjectName: String? = null,
    var SubSystemCode: String? = null
        )
