/*
 * Defines the presenter–view contract for paging one user's task report. The presenter loads
 * pages, fetches subtask details and updates related people. Loaded pages come back through
 * onSuccessTaskReportByUserIDPaging, while subtask details come back through the isWork callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportemployee

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

interface ILoadMoreTaskReportContact {
    interface ILoadMoreTaskReportPresenter : IBasePresenter {

        fun getTaskReportByUserIDPaging(body: ReportEmployeeParam?)

        fun getDetailSubtask(id: Int?, isWork: ((TaskDetailEntity) -> Unit))

        fun updateRelatePeople(body: TaskDetailEntity?)

    }

    interface ILoadMoreTaskReportView : IBaseView {

        fun onSuccessTaskReportByUserIDPaging(response: ArrayList<TaskDetailEntity>?)

    }
}
