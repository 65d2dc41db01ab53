/*
 * DialogMessage accept handler that, on confirmation, passes the stored approval user, which may
 * be null, to the fragment's unAuthorizedApproval.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.customview.dialog.DialogMessage
import vn.com.cyretro.tms.entity.tasks.TaskApprovalUser

class UnForwardApprovalAction(private val fragment: TaskDetailFragment, private val user: TaskApprovalUser?) : DialogMessage.OnClickAccept {

    override fun onClickAccept() {
        fragment.unAuthorizedApproval(user)
    }
}
