/*
 * Takes a date chosen in a picker and stores it as a formatted string on the fragment field that
 * matches the tapped text view. It then asks the fragment to redraw its date texts and re-check
 * whether adding is allowed.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addtaskcalendar

import androidx.appcompat.widget.AppCompatTextView
import java.util.Calendar
import vn.com.cyretro.ml.tms.R
import vn.com.cyretro.tms.utils.DateTimeUtil

class AddTaskCalendarDateListener(
    private val view: AppCompatTextView,
    private val fragment: AddTaskCalendarFragment
) : (Calendar) -> Unit {
    override fun invoke(date: Calendar) {
        applyPickedDate(date)
    }

    fun applyPickedDate(date: Calendar) {
        // A view id other than these three changes no field, but the fragment still refreshes
        // below.
        when (view.id) {
            R.id.tvDate -> {
                fragment.date = DateTimeUtil.convertDateToString(date.time)
            }
            R.id.tvStartDate -> {
                fragment.startDate = DateTimeUtil.convertDateToString(date.time)
            }
            R.id.tvEndDate -> {
                fragment.endDate = DateTimeUtil.convertDateToString(date.time)
            }
        }
        fragment.bindTextDate()
        fragment.enableAddCalendar()
    }
}
