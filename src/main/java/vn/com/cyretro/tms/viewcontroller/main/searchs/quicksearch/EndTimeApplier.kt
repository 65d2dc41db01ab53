/*
 * Applies a picked date range to a task. It updates the in-memory task and redraws the list first,
 * then saves the due date through TaskBusiness, with failures reported by ApplyEndTimeCallback.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

class EndTimeApplier(
    private val taskDetail: TaskDetailEntity,
    private val it: RangeDateTimeEntity?,
    private val fragment: QuickSearchFragment
) :
    (Boolean) -> Unit {
    override fun invoke(updateRelated: Boolean) {
        taskDetail.timeRange = it
        fragment.taskAdapter.notifyDataSetChanged()

        TaskBusiness.updateDueDate(
            taskDetail,
            it,
            ApplyEndTimeCallback(fragment)
        )
    }
}
