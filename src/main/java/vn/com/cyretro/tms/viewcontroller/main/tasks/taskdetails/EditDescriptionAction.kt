/*
 * Opens the description editor for the current task when either the EditDescriptionTask or the
 * EditDescription permission is granted. Otherwise it shows a no-permission error toast.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adddescriptions.AddDescriptionFragment

class EditDescriptionAction(private val fragment: TaskDetailFragment) : (() -> Unit) {

    override fun invoke() {
        if (MISACommon.hasTaskPermissionV2(fragment.mPresenter.getTaskDetail(), TaskPermissionEnum.EditDescriptionTask, fragment.context) ||
                MISACommon.hasTaskPermissionV2(fragment.mPresenter.getTaskDetail(), TaskPermissionEnum.EditDescription, fragment.context)) {
            // The editor runs as AddDescriptionFragment inside AloneFragmentActivity and receives
            // the task ID and current description. Both are null when the presenter holds no task
            // detail.
            AloneFragmentActivity.with(fragment.mActivity)
                    .parameters(AddDescriptionFragment.newBundle(fragment.mPresenter.getTaskDetail()?.taskID, fragment.mPresenter.getTaskDetail()?.description))
                    .start(AddDescriptionFragment::class.java)
        } else {
            fragment.showToastError(fragment.getString(R.string.error_no_permission_for_task))
        }
    }
}
