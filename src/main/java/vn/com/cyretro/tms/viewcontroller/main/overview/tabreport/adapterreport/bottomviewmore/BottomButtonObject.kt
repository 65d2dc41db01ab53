/*
 * Carries a department's shown-item count, its ID and its full project list for the report's
 * bottom button.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.bottomviewmore

import java.util.ArrayList

import vn.com.cyretro.tms.entity.overview.tabreport.ListProjectEntity

data class BottomButtonObject(
    var size: Int,
    val departmentID: Int?,
    val allDepartmentProject: ArrayList<ListProjectEntity>
)
