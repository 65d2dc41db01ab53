/*
 * When invoked, sets the task's importance to URGENT through the fragment directly, with no
 * permission check before the update.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.enums.TaskImportanceEnum

class MarkUrgentAction(private val fragment: TaskDetailFragment) : () -> Unit {

    override fun invoke() {
        markUrgent()
    }

    private fun markUrgent() {
        fragment.updateMarkImportance(TaskImportanceEnum.URGENT)
    }
}
