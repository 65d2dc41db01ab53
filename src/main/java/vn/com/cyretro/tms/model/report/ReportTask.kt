/*
 * Mutable data holder whose three fields are all nullable and default to null.
 */
package vn.com.cyretro.tms.model.report

data class ReportTask(
    var ReportTaskID: Int? = null,
    var ReportTaskName: String? = null,
    var StateSelected: Int? = null
)
