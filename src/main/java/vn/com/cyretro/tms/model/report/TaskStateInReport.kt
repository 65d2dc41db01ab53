package vn.com.cyretro.tms.model.report

/**
 * Trạng thái báo cáo
 */
data class TaskStateInReport(
    var ProjectID: Int? = null,
    var FromDate: String? = null,
    var ToDate: String? = null,
    var type: Int? = null,
    var Status: Int? = null,
    var Option: Int? = null,
)
