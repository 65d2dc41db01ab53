/*
 * When invoked, runs the fragment's EditMarkImportance permission check with a callback that sets
 * the task's importance to IMPORTANCE; unlike MarkUrgentAction, this update is gated by that
 * check.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.enums.TaskImportanceEnum
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum

class EditMarkImportanceAction2(private val fragment: TaskDetailFragment) : () -> Unit {

    override fun invoke() {
        editMarkImportance()
    }

    private fun editMarkImportance() {
        fragment.checkPermissionTask(TaskPermissionEnum.EditMarkImportance) {
            fragment.updateMarkImportance(TaskImportanceEnum.IMPORTANCE)
        }
    }
}
