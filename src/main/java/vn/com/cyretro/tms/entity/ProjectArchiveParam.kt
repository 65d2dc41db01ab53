package vn.com.cyretro.tms.entity

data class ProjectArchiveParam(
    var ProjectID: Int? = null,
    var ProjectStatus: Int? = null
)
