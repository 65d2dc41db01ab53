/*
 * Click handler that ignores the clicked view and asks the adapter callback to choose a date for
 * its field.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.view.View
import vn.com.cyretro.tms.entity.tasks.CustomField

class DateClickListener(private val adapter: CustomFieldAdapter, private val field: CustomField) : (View) -> Unit {
    override fun invoke(view: View) {
        adapter.adapterCallback.chooseDate(field)
    }
}
