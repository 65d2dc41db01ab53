/*
 * Opens ApprovalAddAndEditFragment in an AloneFragmentActivity, with the presenter's current task
 * as its arguments.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.ApprovalAddAndEditFragment

class OpenApprovalAction(private val fragment: TaskDetailFragment) : () -> Unit {
    private fun openApprovalAddAndEdit() {
        AloneFragmentActivity
            .with(fragment.mActivity)
            .parameters(ApprovalAddAndEditFragment.newBundle(fragment.mPresenter.taskDetail))
            .start(ApprovalAddAndEditFragment::class.java)
    }

    override fun invoke() {
        openApprovalAddAndEdit()
    }
}
