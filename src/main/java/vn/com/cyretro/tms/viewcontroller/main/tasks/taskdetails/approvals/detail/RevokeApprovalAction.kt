package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail

/**
 * Lambda thực thi thu hồi duyệt phê duyệt.
 */
class RevokeApprovalAction(
    private val fragment: ApprovalDetailFragment
) : () -> Unit {

    /**
     * Delegates the revoke to the fragment's presenter; holds no state.
     */
    override fun invoke() {
        fragment.mPresenter.revokeApproval()
    }
}
