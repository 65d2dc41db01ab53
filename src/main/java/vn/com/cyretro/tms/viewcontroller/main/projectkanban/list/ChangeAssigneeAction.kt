/*
 * Starts an assignee change for a task in the list. Only when the EditAssignee permission check
 * passes does it ask the presenter for the task's subtask detail, and ChangeAssigneeResultLambda
 * receives that result. Otherwise a no-permission toast is shown and nothing is fetched.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class ChangeAssigneeAction(
    private val taskDetail: TaskDetailEntity,
    private val fragment: ListFragment
) : () -> Unit {

    override fun invoke() {
        if (MISACommon.hasTaskPermissionV2(taskDetail, TaskPermissionEnum.EditAssignee, fragment.context)) {
            fragment.mPresenter.getDetailSubtask(
                taskDetail.taskID,
                ChangeAssigneeResultLambda(taskDetail, fragment)
            )
        } else {
            fragment.showToastError(fragment.getString(R.string.no_permission))
        }
    }
}
