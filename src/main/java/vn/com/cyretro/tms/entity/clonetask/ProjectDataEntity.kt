package vn.com.cyretro.tms.entity.clonetask

data class ProjectDataEntity (
    var IsAutoProcessTask: Boolean = false,
    var AutoProcessTaskType: Int? = null,
    var IsAllowsSubTasksDiffer:Boolean? = null
    )
