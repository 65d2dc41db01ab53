/*
 * Finishes a quick-search task in stages. The FinishTask permission is required, and a missing
 * permission shows a toast. TaskBusiness.checkDoneCustomFieldRequire must also pass, and if it
 * fails nothing more happens here. After that, the implementer check runs with
 * ConfirmImplementAction, the local status becomes DONE, and doneTask is called with
 * DoneTaskCallback.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

/**
 * Action to finish a task and check required fields
 */
class FinishTaskAction(
    private val task: TaskDetailEntity,
    private val fragment: QuickSearchFragment
) : () -> Unit {
    override fun invoke() {
        if (MISACommon.hasTaskPermissionV2(
                task,
                TaskPermissionEnum.FinishTask,
                fragment.context
            )
        ) {
            if (TaskBusiness.checkDoneCustomFieldRequire(task, fragment.requireContext())) {
                TaskBusiness.checkImplementWhenDoneTask(
                    fragment.requireContext(),
                    task,
                    ConfirmImplementAction(fragment, task)
                )
                // The status is changed on the entity before doneTask is called, so the local copy
                // already reads DONE while the request is handled.
                if (task.statusEnum != TaskStatusEnum.DONE) {
                    task.statusEnum = TaskStatusEnum.DONE
                }
                TaskBusiness.doneTask(task, null, DoneTaskCallback(fragment))
            }
        } else {
            fragment.showToastError(fragment.getString(R.string.no_permission))
        }
    }
}
