/*
 * Runs the change-assignee tap for a report task. Without the EditAssignee permission it only
 * shows a no-permission toast; otherwise it asks the sheet's presenter for the task's subtask
 * details and hands them to TaskDetailConsumer.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportemployee

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class ChangeAssigneeAction(
    private val entity: TaskDetailEntity,
    private val sheet: LoadMoreTaskReportBottomSheet
) : Function0<Unit> {

    override fun invoke() {
        if (!MISACommon.hasTaskPermissionV2(entity, TaskPermissionEnum.EditAssignee, sheet.context)) {
            sheet.showToastError(sheet.getString(R.string.no_permission))
            return
        }

        // If the sheet has no presenter yet, the request is skipped and nothing is shown.
        sheet.mPresenter?.getDetailSubtask(entity.taskID, TaskDetailConsumer(entity, sheet))
    }
}
