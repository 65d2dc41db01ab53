package vn.com.cyretro.tms.entity.overview.sumtasktoday

data class SumTaskTodayEntity(
    val TotalTaskAssign: Int,
    val TotalTaskDue: Int,
    val TotalTaskDueSoon: Int,
    val TotalTaskExpire: Int,
    val TotalTaskPending: Int
)
