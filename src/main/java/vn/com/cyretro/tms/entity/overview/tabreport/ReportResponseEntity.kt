/*
 * Pairs a department list with a project list; either may be null.
 */
package vn.com.cyretro.tms.entity.overview.tabreport

import java.util.ArrayList

data class ReportResponseEntity (
    var Departments: ArrayList<Departments>? = null,

    var Projects: ArrayList<ListProjectEntity>? = null
)
