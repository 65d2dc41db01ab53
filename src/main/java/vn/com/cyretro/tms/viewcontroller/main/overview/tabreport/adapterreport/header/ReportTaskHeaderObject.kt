/*
 * Holds a report header's optional name and a department-title flag, visible by default.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.header

data class ReportTaskHeaderObject(var headerName: String? = null, var mIsDepartmentTitleVisible: Boolean = true)
