/*
 * Declares the callbacks a presenter uses to tell the view that each approval-detail request
 * succeeded; only getListSuccess passes data.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.tasks.TaskApproval

interface IApprovalDetailView : IBaseView {
    fun getDetailSuccess()
    fun getListSuccess(list : ArrayList<TaskApproval>?)
    fun onSuccessTaskDetail()
    fun onApprovalSuccess()
    fun revokeSuccess()
    fun unAuthorizedApprovalSuccess()
}
