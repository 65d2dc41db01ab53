/*
 * Callback that stores a chosen time range as a task's due date, passes it to the presenter, then
 * redraws that task's subtask row.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

internal class UpdateDueDate(private val entity: TaskDetailEntity, private val range: RangeDateTimeEntity?, private val fragment: TaskDetailFragment) : Function1<Boolean, Unit> {

    override fun invoke(isAllDay: Boolean) {
        updateDueDate(isAllDay)
    }

    private fun updateDueDate(isAllDay: Boolean) {
        // This is assigned first, so the entity passed on already holds the new range.
        entity.timeRange = range
        fragment.mPresenter.updateDueDate(entity,range)
        fragment.subTaskAdapter.notifyItemChanged(entity)
    }
}
