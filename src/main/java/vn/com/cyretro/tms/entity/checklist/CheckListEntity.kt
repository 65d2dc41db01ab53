package vn.com.cyretro.tms.entity.checklist

data class CheckListEntity (
    var Task: TaskEntity? = null
)
