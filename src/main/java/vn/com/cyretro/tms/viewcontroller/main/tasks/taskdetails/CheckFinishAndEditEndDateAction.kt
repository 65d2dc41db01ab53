/*
 * Runs the fragment's EditEndDate permission check for one task only when the finish-task setting
 * check passes, handing it an action that appends the task to the given list.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class CheckFinishAndEditEndDateAction(
    val entity: TaskDetailEntity,
    val fragment: TaskDetailFragment,
    val list: ArrayList<TaskDetailEntity>
) : () -> Unit {
    fun checkAndEditEndDate() {
        // A false result skips everything, so the list stays unchanged.
        if (MISACommon.checkFinishTaskSetting(entity, fragment.context)) {
            fragment.checkPermissionTask(
                TaskPermissionEnum.EditEndDate, entity,
                false, AddEntityToListAction(list, entity)
            )
        }
    }

    override fun invoke() {
        checkAndEditEndDate();
    }
}
