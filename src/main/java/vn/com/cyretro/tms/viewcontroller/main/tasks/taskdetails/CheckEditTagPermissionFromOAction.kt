/*
 * Checks the EditTagTask permission through the fragment and hands ShowAddTagFromOAction to
 * checkPermissionTask as its action.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum

class CheckEditTagPermissionFromOAction(private val fragment: TaskDetailFragment) : (() -> Unit) {

    override fun invoke() {
        fragment.checkPermissionTask(TaskPermissionEnum.EditTagTask, action = ShowAddTagFromOAction(fragment))
    }
}
