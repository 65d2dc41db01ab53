/*
 * Applies a chosen end-time range to a task. It stores the range on the entity, redraws the
 * fragment's list, and then asks TaskBusiness to save the due date, with results reported through
 * EndTimeUpdateCallback.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

class EndTimeUpdateHandler(
    private val entity: TaskDetailEntity,
    private val timeRange: RangeDateTimeEntity?,
    private val fragment: ChildSumTaskTodayFragment
) : ((Any?) -> Unit) {

    override fun invoke(p1: Any?) {
        updateEndTime(p1 as Boolean)
    }

    fun updateEndTime(success: Boolean) {
        entity.timeRange = timeRange
        // The redraw comes before the save call, so the list shows the new range without waiting
        // for the save.
        fragment.adapter.notifyDataSetChanged()
        TaskBusiness.updateDueDate(entity, timeRange, EndTimeUpdateCallback(fragment))
    }
}
