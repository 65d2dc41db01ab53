/*
 * Click handler that toggles one task's selection in a ListTaskTodayAdapter list and notifies the
 * adapter's selection consumer.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.adapter

import android.view.View
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class TaskSelectClickListener(
    val entity: TaskDetailEntity,
    val adapter: ListTaskTodayAdapter,
    val position: Int
) : ((View) -> Unit) {
    override fun invoke(view: View) {
        onSelectClick(view)
    }

    fun onSelectClick(view: View) {
        entity.isSelect = !entity.isSelect
        adapter.consumerSelectTask?.invoke(entity)
        // Only the row at the position captured at construction is redrawn.
        adapter.notifyItemChanged(position)
    }
}
