package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.list

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.entity.tasks.TaskApproval

/**
 * Description: Interface xử lý logic với view cho luồng phê duyệt task
 */
interface IApprovalListPresenter: IBasePresenter {
    fun getApprovalList()
    fun revokeApproval(item: TaskApproval?)
    fun checkValidateSendApproval(projectID: Int?, taskID: Int?, consumer: (() -> Unit)?)
}
