package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail

import vn.com.cyretro.tms.customview.dialog.DialogMessage

/**
 * Listener gọi unAuthorizedApproval khi người dùng xác nhận dialog.
 */
class CancelForwardApprovalAction(
    private val fragment: ApprovalDetailFragment
) : DialogMessage.OnClickAccept {

    /**
     * Runs only on the accept button; any other way of closing the dialog calls nothing.
     */
    override fun onClickAccept() {
        fragment.unAuthorizedApproval()
    }
}
