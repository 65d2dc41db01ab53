/*
 * Checks the EditMarkImportance permission through the fragment and hands
 * SetUrgentImportanceAction to checkPermissionTask as its action.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum

class CheckEditMarkImportanceAction(private val fragment: TaskDetailFragment) : (() -> Unit) {

    override fun invoke() {
        fragment.checkPermissionTask(TaskPermissionEnum.EditMarkImportance, action = SetUrgentImportanceAction(fragment))
    }
}
