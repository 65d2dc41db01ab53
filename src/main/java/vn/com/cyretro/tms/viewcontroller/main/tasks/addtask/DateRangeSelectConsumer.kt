/*
 * Applies a picked date range to a subtask, recomputes its due date through the dialog, then
 * redraws its row in the subtask list.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ESelectDateType

class DateRangeSelectConsumer(
    private val detail: TaskDetailEntity?,
    private val task: DialogAddTask,
    private val position: Int
) :
    Function2<RangeDateTimeEntity?, ESelectDateType, Unit> {
    override fun invoke(p1: RangeDateTimeEntity?, p2: ESelectDateType) {
        onDateRangeSelected(p1, p2)
    }

    private fun onDateRangeSelected(p1: RangeDateTimeEntity?, p2: ESelectDateType) {
        detail?.timeRange = p1
        // For a single-date pick the start date is cleared, so no earlier start date remains when
        // the dialog recomputes the due date.
        if (p2 == ESelectDateType.SINGLE_DATE) {
            detail?.startDate = null
        }
        task.setupDueDateForTask(detail)
        task.subTaskAdapter.notifyItemChanged(position)
    }
}
