/*
 * Stores a date range from a picker callback in an OverviewAdapter's start and end fields,
 * replacing any earlier range.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.adapter

import java.util.Calendar

class DateRangeSelectListener(val adapter: OverviewAdapter) : (Calendar, Calendar) -> Unit{
    override fun invoke(fromDate: Calendar, toDate: Calendar) {
        onRangeSelected(fromDate, toDate)
    }

    fun onRangeSelected(fromDate: Calendar, toDate: Calendar) {
        adapter.startDateTime = fromDate
        adapter.endDateTime = toDate
    }
}
