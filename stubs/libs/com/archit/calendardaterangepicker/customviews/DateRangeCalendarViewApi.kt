// Stand-in for the calendar range picker's DateRangeCalendarViewApi: what a range calendar offers, and the listener
// told of the first date picked and of a completed range.
package com.archit.calendardaterangepicker.customviews

import java.util.Calendar

interface DateRangeCalendarViewApi {
    interface CalendarListener {
        fun onFirstDateSelected(startDate: Calendar)
        fun onDateRangeSelected(startDate: Calendar, endDate: Calendar)
    }

    fun setCalendarListener(calendarListener: CalendarListener)
    fun setCurrentMonth(calendar: Calendar)
    fun setSelectedDateRange(startDate: Calendar?, endDate: Calendar?)
}
