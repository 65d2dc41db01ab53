/*
 * Handles a single-date pick by storing the dd/MM/yyyy text as both the filter's shown value and
 * its start date, then refreshing that filter's row.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield

import java.util.Calendar
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter
import vn.com.cyretro.tms.utils.DateTimeUtil

class DateSelectedListener(
    private val filter: CustomFieldFilter,
    private val fragment: CustomFieldFragment
) : (Calendar) -> Unit {

    override fun invoke(calendar: Calendar) {
        onDateSelected(calendar)
    }

    private fun onDateSelected(calendar: Calendar) {
        val date = DateTimeUtil.convertDateToString(calendar.time, "dd/MM/yyyy")
        filter.filterValue = date
        filter.fromDate = date
        // Clears any end date left over from an earlier range.
        filter.toDate = null
        fragment.adapter.notifyItemChanged(filter)
    }
}
