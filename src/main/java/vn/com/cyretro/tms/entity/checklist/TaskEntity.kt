package vn.com.cyretro.tms.entity.checklist

data class TaskEntity(
    var TaskID: Int? = null,
    var TaskName: String? = null,
    var CheckList: String? = null,
)
