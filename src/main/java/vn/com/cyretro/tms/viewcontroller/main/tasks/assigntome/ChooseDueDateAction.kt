/*
 * Callable action that checks the edit-end-date permission and opens a date range dialog starting
 * at the task's current range. The picked range goes through TaskBusiness.processHasDelayTime
 * along with a lambda. That lambda stores the range on the task, sends it with UpdateDueDateAction
 * and redraws the list.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ESelectDateType
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog

class ChooseDueDateAction(
    val taskDetail: TaskDetailEntity?,
    val fragment: AssignToMeFragment
) : () -> Unit {
    override fun invoke() {
        showCalendarDialog()
    }

    private fun showCalendarDialog() {
        if (MISACommon.hasTaskPermissionV2(taskDetail, TaskPermissionEnum.EditEndDate, fragment.context)) {
            // The date type passed to the consumer is ignored; only the range is used.
            FormDateDialog()
                .setCurrentTimeSelected(taskDetail?.timeRange)
                .setTaskDetail(taskDetail)
                .setConsumer { rangeDateTimeEntity: RangeDateTimeEntity?, _: ESelectDateType ->
                    TaskBusiness.processHasDelayTime(
                        rangeDateTimeEntity,
                        fragment.fragmentManager,
                        taskDetail
                    ) {
                        // The range is written to the task before the request is sent, so the
                        // redraw below shows the new range.
                        taskDetail?.timeRange = rangeDateTimeEntity
                        taskDetail?.let { task ->
                            UpdateDueDateAction(task, rangeDateTimeEntity, fragment).invoke()
                        }
                        fragment.expandAdapter?.notifyDataSetChanged()
                    }
                }.show(fragment.parentFragmentManager)
        } else {
            fragment.showToastError(fragment.getString(R.string.error_no_permission_for_task))
        }
    }
}
