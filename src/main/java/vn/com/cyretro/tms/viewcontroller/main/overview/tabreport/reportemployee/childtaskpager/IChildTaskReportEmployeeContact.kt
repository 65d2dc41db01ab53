/*
 * Defines the contract between the child-task report page's view and its presenter. The presenter
 * requests data, and the view receives the two list results through its callbacks. Subtask detail
 * is instead handed back through a lambda given to the presenter.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.childtaskpager

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeParam
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

interface IChildTaskReportEmployeeContact {
    interface IChildTaskReportEmployeeView : IBaseView {
        fun onSuccessTaskReportByUserID(response: ArrayList<Project>?);
        fun onSuccessTaskReportByUserIDPaging(response: ArrayList<TaskDetailEntity>?);
    }

    interface IChildTaskReportEmployeePresenter : IBasePresenter {
        /**
         * Unlike the other requests, the result comes back through the given lambda rather than
         * through the view.
         */
        fun getDetailSubtask(id: Int?, callback: (TaskDetailEntity) -> Unit)
        fun getTaskReportByUserID(param: ReportEmployeeParam?);
        fun getTaskReportByUserIDPaging(body: ReportEmployeeParam?);
        fun updateRelatePeople(body: TaskDetailEntity?);
    }

}
