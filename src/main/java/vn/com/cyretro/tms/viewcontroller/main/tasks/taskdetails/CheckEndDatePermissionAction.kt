/*
 * Passes the due-date chooser as the callback to the fragment's EditEndDate permission check.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum

class CheckEndDatePermissionAction(
    private val fragment: TaskDetailFragment
) : () -> Unit {
    private fun checkEndDatePermission() {
        fragment.checkPermissionTask(
            TaskPermissionEnum.EditEndDate
        ) { ShowDueDateAction(fragment)() }
    }

    override fun invoke() {
        checkEndDatePermission()
    }
}
