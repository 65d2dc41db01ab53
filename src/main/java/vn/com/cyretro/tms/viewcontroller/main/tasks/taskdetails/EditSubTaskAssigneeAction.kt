/*
 * Invokable action for changing a subtask's assignee. It does nothing unless the finish-task
 * setting check passes. It then asks the fragment to check the EditAssignee permission, passing a
 * callback that runs SetSubTaskAction for the same task.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class EditSubTaskAssigneeAction(
    private val taskDetail: TaskDetailEntity,
    private val fragment: TaskDetailFragment
) : () -> Unit {
    private fun checkAndEditAssignee() {
        if (MISACommon.checkFinishTaskSetting(taskDetail, fragment.context)) {
            fragment.checkPermissionTask(
                TaskPermissionEnum.EditAssignee,
                taskDetail
            ) { SetSubTaskAction(fragment, taskDetail)() }
        }
    }

    override fun invoke() {
        checkAndEditAssignee()
    }
}
