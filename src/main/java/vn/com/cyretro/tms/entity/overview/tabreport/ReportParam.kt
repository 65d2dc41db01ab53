/*
 * Carries a date range and project and department ID lists as nullable strings, all defaulting to
 * null.
 */
package vn.com.cyretro.tms.entity.overview.tabreport

data class ReportParam (
    var FromDate: String? = null,
    var ToDate: String? = null,
    var ListProjectID: String? = null,
    var ListDepartmentID: String? = null

)
