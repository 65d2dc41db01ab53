/*
 * Runs the change-end-time tap in the employee report child pager. After the EditEndDate check it
 * opens a date dialog preset to the task's current range, and EndTimeSelectedCallback receives the
 * pick; without permission it only shows a toast.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.childtaskpager

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog

class ChangeEndTimeAction(
    private val taskDetail: TaskDetailEntity,
    private val fragment: ChildTaskReportEmployeeFragment,
) : () -> Unit {

    override fun invoke() {
        if (MISACommon.hasTaskPermissionV2(
                taskDetail,
                TaskPermissionEnum.EditEndDate,
                fragment.context
            )
        ) {
            // Shown on the fragment's parentFragmentManager, not a child one.
            FormDateDialog().setTaskDetail(taskDetail)
                .setCurrentTimeSelected(taskDetail.timeRange)
                .setConsumer(EndTimeSelectedCallback(fragment, taskDetail))
                .show(fragment.parentFragmentManager)
        } else {
            fragment.showToastError(fragment.getString(R.string.no_permission))
        }
    }
}
