/*
 * Sets the task's importance to URGENT through the fragment's updateMarkImportance, with no
 * permission check of its own.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.enums.TaskImportanceEnum

class SetUrgentImportanceAction(private val fragment: TaskDetailFragment) : (() -> Unit) {

    override fun invoke() {
        fragment.updateMarkImportance(TaskImportanceEnum.URGENT)
    }
}
