/*
 * Opens a date dialog for changing a task's end time when the user has EditEndDate permission;
 * otherwise it shows a no-permission toast. The chosen range goes to
 * TaskBusiness.processHasDelayTime. A DueDateUpdater built from the task, the range and the
 * fragment is passed on as the final argument.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ESelectDateType
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog

class ChangeEndTimeAction(private val task: TaskDetailEntity, private val fragment: OverviewFragment) : () -> Unit {
    private fun showEndTimeDialog() {
        if (MISACommon.hasTaskPermissionV2(task, TaskPermissionEnum.EditEndDate,fragment.context)) {
            // The dialog starts from the task's current timeRange. The selection-type argument of
            // the consumer is ignored.
            val dialogDate = FormDateDialog().setTaskDetail_2(task)
                .setCurrentTimeSelected(task.timeRange)
                .setConsumer { entity: RangeDateTimeEntity?, _: ESelectDateType ->
                    TaskBusiness.processHasDelayTime(
                        entity,
                        fragment.parentFragmentManager,
                        task,
                        DueDateUpdater(task, entity, fragment)
                    )
                }
            dialogDate.show(fragment.parentFragmentManager)
        } else {
            fragment.showToastError(fragment.getString(R.string.no_permission))
        }
    }

    override fun invoke() {
        showEndTimeDialog()
    }
}
