/*
 * Puts opening the task-name editor behind a permission check: invoking asks the fragment to check
 * EditTaskName and hands it a lambda that runs EditTaskNameAction.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum

class CheckEditTaskNamePermissionAction(val fragment: TaskDetailFragment) : () -> Unit {
    fun checkEditTaskNamePermission() {
        fragment.checkPermissionTask(TaskPermissionEnum.EditTaskName) {
            EditTaskNameAction(fragment).invoke();
        }
    }

    override fun invoke() {
        checkEditTaskNamePermission();
    }
}
