/*
 * Applies the end of a chosen date range to a task. The end date is formatted as a timestamp
 * string on the entity, and the list is redrawn. ActionListFragmentEvent code 3 is then posted,
 * carrying the range.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import de.greenrobot.event.EventBus

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.ActionListFragmentEvent
import vn.com.cyretro.tms.utils.DateTimeUtil

class EndDateCallback(
    private val entity: TaskDetailEntity,
    private val range: RangeDateTimeEntity?,
    private val adapter: TaskListAdapter
) : (Boolean) -> Unit {
    /**
     * The Boolean argument is never read; only the range captured at construction matters.
     */
    private fun applyEndDate(result: Boolean) {
        val endDate = range?.endDate?.time
        entity.endDate =
            DateTimeUtil.convertDateToString(endDate, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
        adapter.notifyDataSetChanged()
        EventBus.getDefault().post(
            range?.let { it1 ->
                ActionListFragmentEvent(
                    3, entity,
                    it1
                )
            })
    }

    override fun invoke(p1: Boolean) {
        applyEndDate(p1)
    }

}
