/*
 * Toggles a task's selection when its row's select icon is clicked. The entity flag flips first,
 * and the holder's icon switches between the checked and selector drawables. The adapter's
 * optional consumerSelect hook then runs, so it sees the updated flag.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import android.view.View

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class SelectClickListener(
    private val entity: TaskDetailEntity,
    private val holder: TaskListAdapter.TaskListViewHolder,
    private val adapter: TaskListAdapter
) : (View) -> Unit {
    private fun onSelectClick(it: View) {
        entity.isSelect = !entity.isSelect
        if (entity.isSelect) {
            holder.ivSelect.setImageResource(R.drawable.ic_checklist_checked_v2)

        } else {
            holder.ivSelect.setImageResource(R.drawable.checkbox_selector)
        }
        adapter.consumerSelect?.invoke()
    }

    override fun invoke(p1: View) {
        onSelectClick(p1)

    }

}
