/*
 * Marks a task done from the today-summary child list. With FinishTask permission it runs the
 * assignee check with ConfirmNotImplementAction, then requests doneTask with DoneTaskCallback;
 * without it, it shows a no-permission toast.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

class FinishTaskAction(
    private val entity: TaskDetailEntity,
    private val fragment: ChildSumTaskTodayFragment
) : () -> Unit {
    override fun invoke() {
        if (MISACommon.hasTaskPermissionV2(entity, TaskPermissionEnum.FinishTask, fragment.context)) {
            TaskBusiness.checkImplementWhenDoneTask(
                fragment.requireContext(),
                entity,
                ConfirmNotImplementAction(fragment, entity)
            )
            // apiCallback is passed by name, so the other parameters of doneTask keep their
            // defaults.
            TaskBusiness.doneTask(entity, apiCallback = DoneTaskCallback(fragment))
        } else {
            fragment.showToastError(fragment.getString(R.string.no_permission))
        }
    }
}
