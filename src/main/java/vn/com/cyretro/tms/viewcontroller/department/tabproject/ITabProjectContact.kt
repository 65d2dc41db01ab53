/*
 * Declares the view and presenter contract for a department's project tab. The presenter loads the
 * department's projects and report data for a time filter, then pushes the results to the view
 * through the callbacks listed in ITabProjectView.
 */
package vn.com.cyretro.tms.viewcontroller.department.tabproject

import java.util.Calendar

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.department.TaskCountByProject
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.viewcontroller.department.DepartmentFragment

interface ITabProjectContact {
    interface ITabProjectView : IBaseView {
        /**
         * Receives the matched department's project list, which may be null, along with the
         * callback the fragment passed to the presenter, handed back unchanged.
         */
        fun onLoadDataDepartmentSuccess(
            listProject: java.util.ArrayList<Project>?,
            callback: DepartmentFragment.ILoadProjectInDepartmentCallback
        )

        fun displayProjectTaskProgress(lisProject: ArrayList<Project>)

        fun displayTaskCountByProject(listTaskCountByProject: java.util.ArrayList<TaskCountByProject>)
        fun onErrorGetReport(error: String?)
        fun getDepartmentReportCombieChartSuccess(lisProject: ArrayList<Project>)
        fun hideColumnChart()
        fun setTitleDepartment(department: String)
        /**
         * Called when the response lists no departments, or none matches the requested id.
         */
        fun onNoData()
    }

    interface ITabProjectPresenter : IBasePresenter {
        fun getAllDepartmentAndProjectOfThose(
            departmentID: Int?,
            callback: DepartmentFragment.ILoadProjectInDepartmentCallback
        )

        /**
         * Takes the same arguments as getDepartmentReportCombieChart; from and to matter only when
         * the filter is CUSTOM.
         */
        fun getDepartmentReport(
            enumTimeFilter: EnumTimeFilter, departmentID: Int,
            from: Calendar?, to: Calendar?, projectStatus: Int?
        )

        fun getDepartmentReportCombieChart(
            enumTimeFilter: EnumTimeFilter, departmentID: Int,
            from: Calendar?, to: Calendar?, projectStatus: Int?
        )
    }
}
