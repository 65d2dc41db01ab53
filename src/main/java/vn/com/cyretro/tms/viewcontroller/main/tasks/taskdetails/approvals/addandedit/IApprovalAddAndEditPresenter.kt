/*
 * Declares the presenter operations for the approval add and edit screen: loading the task and
 * approvals, uploading files, saving single or multiple approvals, and revoking.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.entity.files.FileModel

interface IApprovalAddAndEditPresenter : IBasePresenter {

    fun getTaskDetail()

    fun getApprovalList()

    fun getApprovalDetail()

    fun uploadFile(files: List<FileModel>?, isMultiApproval: Boolean)

    fun saveApproval()

    fun saveApprovalMultiple(type: Int?)

    fun revokeApprovalSwitch(groupApprovalID: String?, taskID: Int?)
}
