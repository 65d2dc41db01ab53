/*
 * Holds a department report parsed from JSON, with task counts, projects and departments.
 */
package vn.com.cyretro.tms.entity.department

import java.util.ArrayList

import vn.com.cyretro.tms.entity.project.Project
import com.google.gson.annotations.SerializedName

/**
 * Unannotated fields are read from keys matching their property names, and absent keys leave null.
 */
data class DepartmentReportData(
    val DepartmentInfo: Any? = null,
    @SerializedName("ChartData") val chartData: ArrayList<TaskCountByProject>? = null,
    val StatusReport: ArrayList<TaskCountByProject>? = null,
    @SerializedName("ProjectInfo") val projectInfo: ArrayList<Project>? = null,
    @SerializedName("ListDepartment") val listDepartment: ArrayList<DataDepartmentEntity>? = null
)
