package vn.com.cyretro.tms.entity.kanban.log

data class ProjectLogEntity (
        var Icon: String? = null,
        var IconColor: String? = null,
        var ProjectID: Int? = null,
        var ProjectName: String? = null
)
