/*
 * Adds a task to a list only after two checks pass: the finish-task setting check here, then the
 * fragment's assignee edit permission check.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import java.util.ArrayList

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class AssigneeAddTaskAction(
	private val t: TaskDetailEntity,
	private val fragment: TaskDetailFragment,
	private val list: ArrayList<TaskDetailEntity>,
) : () -> Unit {
	override fun invoke() {
		// If this check fails, no permission check runs and nothing is added.
		if (MISACommon.checkFinishTaskSetting(t, fragment.context)) {
			fragment.checkPermissionTask(
				TaskPermissionEnum.EditAssignee,
				t,
				false,
				AddTaskToListAction(list, t),
			)
		}
	}
}
