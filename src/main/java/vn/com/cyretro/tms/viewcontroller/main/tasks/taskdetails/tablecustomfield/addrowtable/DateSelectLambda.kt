/*
 * Calendar callback that writes the picked date into the custom field as day/month/year text,
 * records the field in the presenter, then redraws the fragment's list.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield.addrowtable

import java.util.Calendar

import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.utils.DateTimeUtil

class DateSelectLambda(private val field: CustomField, private val fragment: AddRowTableFragment) :
    ((Calendar) -> Unit) {

    fun onDateSelected(calendar: Calendar) {
        field.taskValue = DateTimeUtil.convertDateToString(calendar.time, "dd/MM/yyyy")
        val fieldClone = fragment.mPresenter.editCustomFields.firstOrNull {
            it.customFieldID == field.customFieldID
        }
        // Matching is by customFieldID only, so a field whose ID already appears in
        // editCustomFields is not added to cloneCustomFields; it only gets the new value set
        // above.
        if (fieldClone == null)
            fragment.mPresenter.cloneCustomFields.add(field)
        fragment.adapter.notifyDataSetChanged()
    }

    override fun invoke(calendar: Calendar) {
        onDateSelected(calendar)
    }

}
