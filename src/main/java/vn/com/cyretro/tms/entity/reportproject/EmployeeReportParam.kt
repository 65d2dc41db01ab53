/*
 * Holds report filters: type, project ID and a from–to date range as strings, all nullable.
 */
package vn.com.cyretro.tms.entity.reportproject

data class EmployeeReportParam(
    var ReportType: Int? = null,
    var ProjectID: Int? = null,
    var FromDate: String? = null,
    var ToDate: String? = null,
)
