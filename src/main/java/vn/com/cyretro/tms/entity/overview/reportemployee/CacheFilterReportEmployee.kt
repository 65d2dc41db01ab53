/*
 * Holds a cached filter for the employee report: a time filter, a Calendar start and end, a report
 * type, and the chosen projects kept both as IDs and as objects. Every field is nullable and
 * starts as null until set.
 */
package vn.com.cyretro.tms.entity.overview.reportemployee

import java.util.ArrayList
import java.util.Calendar

import vn.com.cyretro.tms.entity.enums.EReportEmployeeOverview
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter
import vn.com.cyretro.tms.entity.project.Project

data class CacheFilterReportEmployee(
    var mEnumTimeFilter: EnumTimeFilter? = null,
    var startDate: Calendar? = null,
    var endDate: Calendar? = null,
    var eReportEmployeeOverview: EReportEmployeeOverview? = null,
    var listProjectID: ArrayList<Int>? = null,
    var listProject: ArrayList<Project>? = null
)
