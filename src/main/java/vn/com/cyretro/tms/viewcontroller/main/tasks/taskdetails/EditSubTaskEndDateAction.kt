/*
 * Invokable action for changing a subtask's end date. It does nothing unless the finish-task
 * setting check passes. It then asks the fragment to check the EditEndDate permission, passing a
 * callback that runs ShowDateDialogAction for the same task.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class EditSubTaskEndDateAction(
    private val taskDetail: TaskDetailEntity,
    private val fragment: TaskDetailFragment
) : () -> Unit {
    private fun checkAndEditEndDate() {
        if (MISACommon.checkFinishTaskSetting(taskDetail, fragment.context)) {
            fragment.checkPermissionTask(
                TaskPermissionEnum.EditEndDate,
                taskDetail
            ) { ShowDateDialogAction(taskDetail, fragment)() }
        }
    }

    override fun invoke() {
        checkAndEditEndDate()
    }
}
