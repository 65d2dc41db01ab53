/*
 * Declares the contract between the report child screen and its presenter. The presenter takes
 * filters as a `TabReportDetailParam`, a `TaskReportNotDoneEmploye`, a `TaskStateInReport` or
 * separate paging values. The view gets task lists through `Success` callbacks, or `onFailed`.
 */
package vn.com.cyretro.tms.viewcontroller.main.report.child

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.enums.ListTypeReport
import vn.com.cyretro.tms.entity.overview.tabreport.TabReportDetailParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.report.TaskReportNotDoneEmploye
import vn.com.cyretro.tms.model.report.TaskStateInReport

interface IChildTaskInReport {
    interface IChildTaskInReportView : IBaseView {
        /**
         * Tasks arrive here grouped as a list of lists, unlike the flat lists of the other
         * callbacks.
         */
        fun getListTaskFromReportDetailSuccess(listItem: ArrayList<ArrayList<TaskDetailEntity>>?)
        /**
         * A single failure callback with no details serves every request.
         */
        fun onFailed()
        fun getTaskPagingReportDepartmentPagingSuccess(listItem: ArrayList<TaskDetailEntity>?)
        fun getTaskReportProjectDelaySuccess(listItem: ArrayList<TaskDetailEntity>?)
        fun getReportstatustaskbyprojectidSuccess(listItem: ArrayList<TaskDetailEntity>?)
    }

    interface IChildTaskInReportPresenter : IBasePresenter {
        fun getListTaskFromReportDetail(mListTypeReport: ListTypeReport?)
        fun getDataTaskInReportStatusTaskGroupByTenant(param: TabReportDetailParam)
        fun getDataTaskInReportStatusTaskGroupByDepartment(param: TabReportDetailParam)
        fun getDataTaskInReportStatusTask(param: TabReportDetailParam)
        /**
         * Every paging and filter argument is nullable.
         */
        fun getTaskPagingReportDepartmentPaging(
            index: Int?,
            pageSize: Int?,
            typeTask: String?,
            typeReport: Int?,
            isWeek: Boolean?,
            isDepartment: Boolean?
        )

        fun getTaskReportProjectDelay(param: TaskReportNotDoneEmploye)

        fun getTaskReportNotDoneEmploye(taskReportNotDoneEmploye: TaskReportNotDoneEmploye)
        fun getTaskReportNotDoneEmployee(param: TaskReportNotDoneEmploye)
        fun getTaskReportDoneEmployeeByProjectID(param: TaskReportNotDoneEmploye)
        fun getReportstatustaskbyprojectid(param: TaskStateInReport)
    }
}
