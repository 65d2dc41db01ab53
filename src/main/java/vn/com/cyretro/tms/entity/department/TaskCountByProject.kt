package vn.com.cyretro.tms.entity.department

data class TaskCountByProject(
    val ProjectID: Int,
    val DepartmentID: Int,
    val ProjectName: String,
    val DepartmentName: String,
    val Status: Int,
    val TaskCount: Float,
)
