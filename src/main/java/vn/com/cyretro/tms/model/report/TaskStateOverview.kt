package vn.com.cyretro.tms.model.report

/**
 * Trạng thái công việc
 */
data class TaskStateOverview(
    var TaskCount: Int? = null,
    var StateSelected: Int? = null
)
