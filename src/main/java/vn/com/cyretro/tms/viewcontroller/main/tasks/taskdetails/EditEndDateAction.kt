/*
 * When invoked, passes the fragment's due-date chooser as the callback of its EditEndDate
 * permission check, which decides whether it runs.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum

class EditEndDateAction(private val fragment: TaskDetailFragment) : () -> Unit {

    override fun invoke() {
        editEndDate()
    }

    private fun editEndDate() {
        fragment.checkPermissionTask(TaskPermissionEnum.EditEndDate) {
            fragment.showChooseDueDate()
        }
    }
}
