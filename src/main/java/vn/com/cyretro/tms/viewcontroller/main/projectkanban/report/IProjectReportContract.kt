/*
 * Defines the contract between the project report screen and its presenter. Presenter calls take a
 * project ID or a request body and start a load. The view receives each result through an
 * onSuccess-style callback, or an error text through onFail.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.report

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.project.EisenhowerItem
import vn.com.cyretro.tms.entity.project.ParamReportTaskUserByDate
import vn.com.cyretro.tms.entity.project.ReportProjectTaskCount
import vn.com.cyretro.tms.entity.reportproject.DataReportSumByTaskByUser
import vn.com.cyretro.tms.entity.reportproject.DataReportTaskUserByDate
import vn.com.cyretro.tms.entity.reportproject.EmployeeReportParam

interface IProjectReportContract {

    interface IProjectReportPresenter : IBasePresenter {
        /**
         * Báo cáo công việc trong dự: hiển thị theo trạng thái
         * */

        fun getProjectTaskCount(projectID: Int)
        fun getAvgProcessProject(projectID: Int)
        fun getEisenhower(projectID: Int)

        fun getReportSumTaskByUser(body: ParamReportTaskUserByDate)
        fun getReportTaskUserByDate(body: ParamReportTaskUserByDate)
        /**
         * The two employee report calls accept a null parameter, unlike the other presenter calls.
         */
        fun getEmployeeReportWorkDelayed(param: EmployeeReportParam?)
        fun getEmployeeReportByTaskStatus(body: EmployeeReportParam?)

    }

    interface IProjectReportView : IBaseView {


        /**
         * Counts arrive as a nested list of ReportProjectTaskCount rather than a flat list.
         */
        fun onSuccessReportTaskCount(response: ArrayList<ArrayList<ReportProjectTaskCount>>)

        fun onSuccessAvgProcessProject(response: Float?)
        fun onSuccessEisenhower(response: List<EisenhowerItem>?)

        
        /**
         * This callback is named getEmployeeReportWorkDelayedSuccess and takes a mutable, nullable
         * ArrayList. It shares its item type DataReportSumByTaskByUser with
         * onSuccessReportSumTaskByUser.
         */
        fun getEmployeeReportWorkDelayedSuccess(response: ArrayList<DataReportSumByTaskByUser>?)
        fun onSuccessReportSumTaskByUser(response: List<DataReportSumByTaskByUser>?)
        fun onSuccessReportTaskUserByDate(response: List<DataReportTaskUserByDate>?)
        /**
         * This is the single failure path for all presenter calls, and the message may be null.
         */
        fun onFail(error: String?)

    }
}
