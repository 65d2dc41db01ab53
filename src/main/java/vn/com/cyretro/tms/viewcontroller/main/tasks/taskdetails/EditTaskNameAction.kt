/*
 * Opens the task-name editor as a standalone fragment screen from the task detail fragment's
 * activity, passing the loaded task's ID and name in a bundle from EditTaskNameFragment.newBundle;
 * both are null when no task is loaded.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.edittaskname.EditTaskNameFragment

class EditTaskNameAction(val fragment: TaskDetailFragment) : () -> Unit {
    fun openEditTaskName() {
        AloneFragmentActivity.with(fragment.mActivity)
            .parameters(
                EditTaskNameFragment.newBundle(
                    fragment.mPresenter.taskDetail?.taskID,
                    fragment.mPresenter.taskDetail?.taskName
                )
            )
            .start(EditTaskNameFragment::class.java)
    }

    override fun invoke() {
        openEditTaskName();
    }
}
