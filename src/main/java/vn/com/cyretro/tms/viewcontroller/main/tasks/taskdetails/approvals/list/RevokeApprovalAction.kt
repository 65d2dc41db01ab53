/*
 * Packages revoking one approval as a no-argument function, so calling it makes the fragment's
 * presenter revoke that approval.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.list

import vn.com.cyretro.tms.entity.tasks.TaskApproval

/**
 * Description: Gọi presenter thu hồi phê duyệt
 */
class RevokeApprovalAction(val fragment: ApprovalListFragment, val approval: TaskApproval?) : () -> Unit {
    override fun invoke() {
        // A null approval is passed to the presenter unchanged, with no check here.
        fragment.mPresenter.apply {
            revokeApproval(approval)
        }

    }
}
