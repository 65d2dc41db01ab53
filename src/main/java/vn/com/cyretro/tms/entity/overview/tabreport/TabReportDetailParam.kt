/*
 * Filters one project and department by date range and option; PageSize defaults to 30 and is the
 * only non-nullable field.
 */
package vn.com.cyretro.tms.entity.overview.tabreport

data class TabReportDetailParam(
    var FromDate: String? = null,
    var ToDate: String? = null,
    var ProjectID: Int? = null,
    var Option: Int? = null,
    var PageIndex: Int? = null,
    var PageSize: Int = 30,
    var DepartmentID: Int? = null
)
