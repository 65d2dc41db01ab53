/*
 * When invoked, passes the fragment's implementer chooser as the callback of its EditAssignee
 * permission check, which decides whether the chooser opens.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum

class EditAssigneeAction(private val fragment: TaskDetailFragment) : () -> Unit {

    override fun invoke() {
        editAssignee()
    }

    private fun editAssignee() {
        fragment.checkPermissionTask(TaskPermissionEnum.EditAssignee) {
            fragment.showChooseImplementer()
        }
    }
}
