package vn.com.cyretro.tms.viewcontroller.main.projectkanban.report

import java.util.Calendar

// Stores the chosen range as the user range or the time range of the fragment
class DateRangeSetterF(private val isUser: Boolean, private val fragment: ProjectReportFragment) : (Calendar, Calendar) -> Unit {
    override fun invoke(fromDate: Calendar, toDate: Calendar) {
        if (isUser) {
            fragment.startDateUser = fromDate
            fragment.endDateUser = toDate
        } else {
            fragment.startDateTime = fromDate
            fragment.endDateTime = toDate
        }
    }
}
