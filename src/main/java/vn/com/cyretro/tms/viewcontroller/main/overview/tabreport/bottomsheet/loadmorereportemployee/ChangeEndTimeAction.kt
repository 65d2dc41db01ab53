/*
 * Runs the change-end-time tap for a report task. After the EditEndDate permission check it opens
 * a date dialog preset to the task's current range, and the chosen range is passed through
 * processHasDelayTime with a DueDateChangeHandler that saves it.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportemployee

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ESelectDateType
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog

class ChangeEndTimeAction(private val entity: TaskDetailEntity, private val sheet: LoadMoreTaskReportBottomSheet) :() -> Unit {

    override fun invoke() {
        this.showEndTimeDialog()
    }

    private fun showEndTimeDialog() {
        if (MISACommon.hasTaskPermissionV2(entity, TaskPermissionEnum.EditEndDate, this.sheet.context)) {
            // open dialog to select a new end date
            val dialog = FormDateDialog().setTaskDetail(entity).setCurrentTimeSelected(entity.timeRange)
                .setConsumer(  {
                    // A new DueDateChangeHandler is built for each pick, so it saves exactly the
                    // range chosen in this dialog.
                    time: RangeDateTimeEntity?,
                    type: ESelectDateType -> TaskBusiness.processHasDelayTime(time, sheet.childFragmentManager, entity, DueDateChangeHandler(entity, time, sheet)) })
            // Shown on the sheet's childFragmentManager, so the dialog belongs to the bottom sheet
            // rather than to its host.
            dialog.show(this.sheet.childFragmentManager)
        } else {
            sheet.showToastError(sheet.getString(R.string.no_permission))
        }
    }
}
