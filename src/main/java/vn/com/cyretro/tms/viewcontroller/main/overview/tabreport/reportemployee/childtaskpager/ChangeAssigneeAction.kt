/*
 * Runs the change-assignee tap in the employee report child pager. With the EditAssignee
 * permission it loads subtask details through the fragment's presenter and hands them to
 * AssigneeDialogAction; otherwise it shows a no-permission toast.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.childtaskpager

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class ChangeAssigneeAction(
    private val entity: TaskDetailEntity,
    private val fragment: ChildTaskReportEmployeeFragment
) : () -> Unit {
    override fun invoke() {
        if (MISACommon.hasTaskPermissionV2(entity, TaskPermissionEnum.EditAssignee, fragment.context)) {
            fragment.mPresenter.getDetailSubtask(
                entity.taskID,
                AssigneeDialogAction(entity, fragment)
            )
        } else {
            fragment.showToastError(fragment.getString(R.string.no_permission))
        }
    }

}
