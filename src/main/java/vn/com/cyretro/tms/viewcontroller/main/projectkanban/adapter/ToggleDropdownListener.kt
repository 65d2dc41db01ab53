/*
 * Click handler that flips a kanban item's dropdown flag and redraws the whole header list.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import android.view.View
import vn.com.cyretro.tms.entity.kanban.KanbansItem

class ToggleDropdownListener(private val item: KanbansItem,private val adapter: HeaderListAdapter) : (View) -> Unit {
    override fun invoke(it: View) {
        toggleDropdown()
    }

    private fun toggleDropdown() {
        item.isDropdown = !item.isDropdown
        // The handler holds no item position, so it refreshes every row.
        adapter.notifyDataSetChanged()
    }
}
