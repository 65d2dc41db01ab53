/*
 * Defines the contract between the sum-task load-more bottom sheet and its presenter. The
 * presenter loads a page of tasks for a SumTaskTodayParam and hands it to
 * onSuccessTaskPagingReportMyTask. It can also return a subtask's detail through a callback and
 * update the people involved in a task.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportsumtask

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.overview.sumtasktoday.SumTaskTodayParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

interface ILoadMoreReportSumTaskContact {
    interface ILoadMoreReportSumTaskView : IBaseView {
        fun onSuccessTaskPagingReportMyTask(response: ArrayList<TaskDetailEntity>?)
    }

    interface ILoadMoreReportSumTaskPresenter : IBasePresenter {
        fun getTaskPagingReportMyTask(param: SumTaskTodayParam?)
        fun getDetailSubtask(id: Int?, callback: (TaskDetailEntity) -> Unit)
        fun updateRelatePeople(body: TaskDetailEntity?)
    }
}
