/*
 * Maps a choice from the approval detail's more-option popup to an action. EDIT opens
 * ApprovalAddAndEditFragment in its own activity with the presenter's task and approval. DELETE
 * asks for confirmation before RevokeApprovalAction runs, and any other option does nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.enums.ApprovalMoreOptionEnum
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.ApprovalAddAndEditFragment

/**
 * Lambda xử lý chọn một option trong popup More Option của duyệt phê duyệt.
 */
class ApprovalMoreOptionHandler(
    private val fragment: ApprovalDetailFragment
) : (ApprovalMoreOptionEnum) -> Unit {

    override fun invoke(option: ApprovalMoreOptionEnum) {
        when (option) {
            ApprovalMoreOptionEnum.EDIT -> {
                // Reads fragment.mPresenter when the option is tapped, so the edit screen gets the
                // task and approval the detail holds at that moment.
                AloneFragmentActivity.with(fragment.mActivity)
                    .parameters(ApprovalAddAndEditFragment.newBundle(fragment.mPresenter.taskDetail, fragment.mPresenter.taskApproval))
                    .start(ApprovalAddAndEditFragment::class.java)
            }

            ApprovalMoreOptionEnum.DELETE -> {
                // Nothing is revoked here; RevokeApprovalAction runs only if the user accepts this
                // dialog.
                val dialogDelete = DialogConfimrMessage.newInstance(
                    fragment.getString(R.string.revoke), fragment.getString(R.string.revoke_approval_alert),
                    fragment.getString(R.string.revoke),
                    acceptConsumer = RevokeApprovalAction(fragment)
                )
                dialogDelete.show(fragment.parentFragmentManager)
            }

            else -> {
            }
        }
    }
}
