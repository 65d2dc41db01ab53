/*
 * Runs as a no-argument callback on the draft-task dialog. It opens the add-checklist view only
 * when the current user may edit checklists on the dialog's task, and otherwise shows an error
 * toast.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum

class ChecklistPermissionAction(private val task: DialogAddDraftTask) : () -> Unit {
    /**
     * Kiểm tra quyền checklist
     */
    override fun invoke() {
        // The task's owner passes even without the EditCheckList permission.
        if (MISACommon.hasTaskPermissionV2(
                task.taskItem,
                TaskPermissionEnum.EditCheckList,
                task.context
            ) || task.userLogin.userID == task.taskItem.ownerID
        ) {
            task.showViewAddCheckList()
        } else {
            task.showToastError(task.getString(R.string.no_permission))
        }
    }
}
