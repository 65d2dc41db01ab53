/*
 * Applies a chosen due-date range to a task by writing it onto the entity, redrawing the search
 * result list, and then asking TaskBusiness to save it, with DueDateUpdateCallback handling the
 * reply.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

class ApplyDueDateAction(
    val entity: TaskDetailEntity,
    val range: RangeDateTimeEntity?,
    val fragment: SearchResultFragment
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        applyDueDate(value)
    }

    private fun applyDueDate(value: Boolean) {
        // The range is set before the adapter refresh, so the list shows the new dates before the
        // server answers.
        entity.timeRange = range
        fragment.adapter.notifyDataSetChanged()
        TaskBusiness.updateDueDate(entity, range, DueDateUpdateCallback(fragment))
    }
}
