/*
 * Declares what the approval detail presenter offers on top of IBasePresenter: loading data, a
 * paged log, answering, revoking, and unAuthorizedApproval.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.entity.forwardapproval.UnForwardApprovalParam

interface IApprovalDetailPresenter : IBasePresenter {
    fun getApprovalDetail()
    fun getApprovalList()
    fun getTaskDetail()
    /**
     * The boolean carries the approve or reject choice, and comment goes with it.
     */
    fun updateUserApproval(approval: Boolean, comment: String)
    fun getApprovalLog(pIndex: Int)
    fun revokeApproval()
    fun unAuthorizedApproval(param: UnForwardApprovalParam?)
}
