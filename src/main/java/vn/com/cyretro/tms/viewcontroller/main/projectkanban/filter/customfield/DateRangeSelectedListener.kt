/*
 * Callback for a date-range picker that writes the chosen start and end into a custom field filter
 * as dd/MM/yyyy text, builds the shown range, and asks the fragment's adapter to redraw that
 * filter.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield

import java.util.Calendar
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter
import vn.com.cyretro.tms.utils.DateTimeUtil

class DateRangeSelectedListener(
    private val filter: CustomFieldFilter,
    private val fragment: CustomFieldFragment
) : (Calendar?, Calendar?) -> Unit {

    override fun invoke(fromCalendar: Calendar?, toCalendar: Calendar?) {
        onDateRangeSelected(fromCalendar, toCalendar)
    }

    private fun onDateRangeSelected(fromCalendar: Calendar?, toCalendar: Calendar?) {
        filter.fromDate = DateTimeUtil.convertDateToString(fromCalendar?.time, "dd/MM/yyyy")
        filter.toDate = DateTimeUtil.convertDateToString(toCalendar?.time, "dd/MM/yyyy")
        // If either formatted date is null or empty, the shown value is cleared, but the other
        // date field keeps its text.
        if (filter.fromDate.isNullOrEmpty() || filter.toDate.isNullOrEmpty()) {
            filter.filterValue = ""
        } else {
            // For example, 1 March to 5 March 2024 shows as "01/03/2024 - 05/03/2024".
            filter.filterValue = "${DateTimeUtil.convertDateToString(fromCalendar?.time, "dd/MM/yyyy")} - ${DateTimeUtil.convertDateToString(toCalendar?.time, "dd/MM/yyyy")}"
        }
        fragment.adapter.notifyItemChanged(filter)
    }
}
