/*
 * Click handler that ignores the view and hands its field to the adapter callback's clickTable.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.view.View
import vn.com.cyretro.tms.entity.tasks.CustomField

class TableClickListener(private val adapter: CustomFieldAdapter, private val field: CustomField) : (View) -> Unit {
    override fun invoke(view: View) {
        adapter.adapterCallback.clickTable(field)
    }
}
