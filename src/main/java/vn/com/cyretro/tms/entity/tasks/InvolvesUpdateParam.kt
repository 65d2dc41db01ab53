package vn.com.cyretro.tms.entity.tasks

data class InvolvesUpdateParam(
    var UserID: String? = null,
    var Email: String? = null,
    var JobPositionName: String? = null,
    var FullName: String? = null,
    var TaskID:Int?=null
)
