/*
 * Lets the user change a task's end time from the today-summary list. With EditEndDate permission
 * it opens a FormDateDialog; without it, it shows a no-permission toast.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog

class ChangeEndTimeAction(
    private val entity: TaskDetailEntity,
    private val fragment: ChildSumTaskTodayFragment
) : (() -> Unit) {

    override fun invoke() {
        checkAndEditEndDate()
    }

    fun checkAndEditEndDate() {
        val context = fragment.context
        if (MISACommon.hasTaskPermissionV2(entity, TaskPermissionEnum.EditEndDate, context)) {
            // The dialog is seeded with the task and its current timeRange. The chosen value goes
            // to EndTimeSelectHandler, built with the same fragment and task.
            FormDateDialog()
                .setTaskDetail(entity)
                .setCurrentTimeSelected(entity.timeRange)
                .setConsumer(EndTimeSelectHandler(fragment, entity))
                .show(fragment.parentFragmentManager)
        } else {
            fragment.showToastError(fragment.getString(R.string.no_permission))
        }
    }
}
