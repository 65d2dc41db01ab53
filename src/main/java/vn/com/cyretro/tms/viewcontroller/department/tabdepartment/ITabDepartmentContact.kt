/*
 * Defines the contract between the department tab screen and its presenter. The presenter loads
 * department data and reports, then calls back into the view with lists, an error message, a
 * no-data signal or a request to hide the column chart. The loading dialog shown around a request
 * comes from IBaseView, which the view extends. Each report request carries a time filter, a
 * department ID, an optional custom range and an optional project status.
 */
package vn.com.cyretro.tms.viewcontroller.department.tabdepartment

import java.util.ArrayList
import java.util.Calendar

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.TaskCountByProject
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter
import vn.com.cyretro.tms.viewcontroller.department.DepartmentFragment

interface ITabDepartmentContact {

    interface ITabDepartmentView : IBaseView {


        fun getDepartmentReportCombieChartSuccess(list: ArrayList<DataDepartmentEntity>)

        fun onErrorGetReport(error: String?)

        fun displayDepartmentProgress(list: ArrayList<DataDepartmentEntity>)

        fun displayTaskCountByProject(list: ArrayList<TaskCountByProject>)

        fun hideColumnChart()
        /**
         * listProject is null when the server answers with no department; callback is passed
         * through unchanged from the presenter request.
         */
        fun onLoadDataDepartmentSuccess(listProject: ArrayList<DataDepartmentEntity>?, callback: DepartmentFragment.ILoadProjectInDepartmentCallback)
        fun onNoData()

    }

    interface ITabDepartmentPresenter : IBasePresenter {


        /**
         * In TabDepartmentPresenter, the fetched department list goes to
         * getDepartmentReportCombieChartSuccess, and no loading dialog is shown.
         */
        fun getDepartmentReportCombieChart(
          enumTimeFilter: EnumTimeFilter,
          departmentID: Int,
          from: Calendar?,
          to: Calendar?,
          projectStatus: Int?
        )


        /**
         * In TabDepartmentPresenter, results go to displayDepartmentProgress,
         * displayTaskCountByProject or hideColumnChart, and a loading dialog is shown.
         */
        fun getReportChildDepartment(
          enumTimeFilter: EnumTimeFilter,
          departmentID: Int,
          from: Calendar?,
          to: Calendar?,
          projectStatus: Int?
        )
        fun getAllDepartmentAndProjectOfThose(departmentID: Int?, callback: DepartmentFragment.ILoadProjectInDepartmentCallback)
    }
}
