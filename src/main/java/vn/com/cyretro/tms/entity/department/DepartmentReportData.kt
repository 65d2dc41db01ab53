package vn.com.cyretro.tms.entity.department

import java.util.ArrayList

import vn.com.cyretro.tms.entity.project.Project

data class DepartmentReportData(
    val DepartmentInfo: Any? = null,
    val ChartData: ArrayList<TaskCountByProject>? = null,
    val StatusReport: ArrayList<TaskCountByProject>? = null,
    val ProjectInfo: ArrayList<Project>? = null,
    val ListDepartment: ArrayList<DataDepartmentEntity>? = null
)
