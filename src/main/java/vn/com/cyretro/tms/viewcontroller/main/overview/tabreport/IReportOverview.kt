/*
 * Declares the contract between the report overview presenter and its view. Presenter requests
 * pair by name with view success callbacks, covering the report list, user information, department
 * and company status groups, and projects. onFailed serves as the common failure path.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.overview.tabreport.ListProjectEntity
import vn.com.cyretro.tms.entity.overview.tabreport.ReportEntity
import vn.com.cyretro.tms.entity.overview.tabreport.ReportParam

interface IReportOverview {

    interface IReportOverviewView : IBaseView {

        fun getListReportDataSuccess(listData: ArrayList<ReportEntity>?)

        /**
         * A second report-list callback beside getListReportDataSuccess. Its list may be null,
         * like the other report lists.
         */
        fun getReportWithProjectID(listData: ArrayList<ReportEntity>?)

        fun onFailed()

        fun getUserInformationSuccess()

        fun getReportStatusTaskGroupByDepartmentSuccess(listData: ArrayList<ListProjectEntity>?)

        fun getReportStatusTaskGroupByCompanySuccess(listData: ArrayList<ListProjectEntity>?)

        /**
         * Unlike the report callbacks, this list parameter is non-null.
         */
        fun getAllProjectSuccess(listData: ArrayList<DataDepartmentEntity>)

    }

    interface IReportOverviewPresenter : IBasePresenter {

        fun getListReportData(param: ReportParam?, isDefault: Boolean)

        fun getUserInformation()

        fun getReportStatusTaskGroupByDepartment(param: ReportParam?)

        fun getReportStatusTaskGroupByCompany(param: ReportParam?)

        /**
         * Takes the project status as a parameter, unlike the setting presenter's getAllProject.
         */
        fun getAllProject(projectStatus: Int)
    }

}
