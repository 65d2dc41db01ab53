/*
 * Receives the range picked in the date dialog and passes it, with the task, to
 * processHasDelayTime, together with a DueDateChangeHandler that saves the range.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportsumtask

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ESelectDateType

class DueDateSelectHandler(
    private val sheet: LoadMoreReportSumTaskBottomSheet, private val task: TaskDetailEntity
) : (RangeDateTimeEntity?, ESelectDateType) -> Unit {
    override fun invoke(p1: RangeDateTimeEntity?, p2: ESelectDateType) {
        processDelayTimeChange(p1, p2)
    }

    private fun processDelayTimeChange(it: RangeDateTimeEntity?, type: ESelectDateType) {
        // Passes the sheet's parentFragmentManager, not its child manager.
        TaskBusiness.processHasDelayTime(
            it,
            sheet.parentFragmentManager,
            task,
            DueDateChangeHandler(task, it, sheet)
        )
    }

}
