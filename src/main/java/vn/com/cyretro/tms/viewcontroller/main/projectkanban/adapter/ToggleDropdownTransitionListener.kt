/*
 * Click handler that flips a kanban item's dropdown flag and then redraws the header list,
 * animating the change inside this holder's rcvItem.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import android.transition.TransitionManager
import android.view.View
import vn.com.cyretro.tms.entity.kanban.KanbansItem

class ToggleDropdownTransitionListener(
    private val item: KanbansItem,
    private val holder: HeaderListAdapter.HeaderListViewHolder,
    private val adapter: HeaderListAdapter
) : (View) -> Unit {
    override fun invoke(it: View) {
        toggleDropdown()
    }

    private fun toggleDropdown() {
        item.isDropdown = !item.isDropdown
        // This must run before the refresh so the transition captures rcvItem's layout before the
        // change.
        TransitionManager.beginDelayedTransition(
            holder.rcvItem)
        adapter.notifyDataSetChanged()
    }
}
