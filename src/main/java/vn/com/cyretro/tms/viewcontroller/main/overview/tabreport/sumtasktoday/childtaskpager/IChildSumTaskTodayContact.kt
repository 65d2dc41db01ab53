/*
 * Defines the contract between the pager page and its presenter. The presenter starts the project
 * report, paged task, task detail and involved-people requests. The view receives the two list
 * results, or a bare onFail for the project report.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.overview.sumtasktoday.SumTaskTodayParam
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

interface IChildSumTaskTodayContact {
    /**
     * View for the child pager of today's task summary report
     */
    interface IChildSumTaskTodayView: IBaseView {
        fun onSuccessTaskReportMyTask(response: ArrayList<Project>?)
        fun onFail()
        fun onSuccessTaskPagingReportMyTask(response: ArrayList<TaskDetailEntity>?)
    }

    /**
     * Presenter for the child pager of today's task summary report
     */
    interface IChildSumTaskTodayPresenter: IBasePresenter {
        fun getTaskReportMyTask(param: SumTaskTodayParam?)
        /**
         * Unlike the other requests, the result comes back through this lambda rather than a view
         * method, and only on success.
         */
        fun getDetailSubtask(id: Int?, callback: (task: TaskDetailEntity) -> Unit)
        fun updateRelatePeople(
            body: TaskDetailEntity?,
        )
        fun getTaskPagingReportMyTask(param: SumTaskTodayParam?)
    }
}
