/*
 * Finishes a task from the list once the FinishTask permission check passes, and otherwise shows a
 * no-permission toast. Two calls follow in this order. First, checkImplementWhenDoneTask runs with
 * DoneTaskNoImplementLambda as its follow-up. Then doneTask runs with DoneTaskCallback reporting
 * back to the fragment.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

class FinishTaskAction(
    private val taskDetail: TaskDetailEntity,
    private val fragment: ListFragment
) : () -> Unit {

    override fun invoke() {
        if (MISACommon.hasTaskPermissionV2(taskDetail, TaskPermissionEnum.FinishTask, fragment.context)) {
            TaskBusiness.checkImplementWhenDoneTask(
                fragment.requireContext(),
                taskDetail,
                DoneTaskNoImplementLambda(fragment, taskDetail)
            )
            TaskBusiness.doneTask(taskDetail, apiCallback = DoneTaskCallback(fragment))
        } else {
            fragment.showToastError(fragment.getString(R.string.no_permission))
        }
    }
}
