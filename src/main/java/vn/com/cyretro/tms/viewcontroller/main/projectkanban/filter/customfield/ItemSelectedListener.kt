/*
 * Applies a picked list option to a custom field filter by copying its name for display and its
 * ID, then redrawing that row.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield

import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter
import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList

class ItemSelectedListener(
    private val filter: CustomFieldFilter?,
    private val fragment: CustomFieldFragment
) : (CustomFieldItemInList) -> Unit {

    override fun invoke(item: CustomFieldItemInList) {
        onItemSelected(item)
    }

    private fun onItemSelected(selectItemInList: CustomFieldItemInList) {
        // A null filter skips both writes but is still passed to the adapter.
        filter?.filterValue = selectItemInList.name ?: ""
        filter?.listID = selectItemInList.ID
        fragment.adapter.notifyItemChanged(filter)
    }
}
