/*
 * Mutable data holder whose fields all default to null, except PageSize, which is non-null and
 * defaults to 30.
 */
package vn.com.cyretro.tms.model.report

data class TaskReportNotDoneEmploye(
    var ProjectID: Int? = null,
    var FromDate: String? = null,
    var ToDate: String? = null,
    var AssigneeID: String? = null,
    var Option: Int? = null,
    var PageIndex: Int? = null,
    var PageSize: Int = 30
)
