/*
 * Stores a date range chosen for TabDepartmentFragment into its mChooseFromDate and mChooseToDate
 * fields when invoked as a (Calendar, Calendar) -> Unit function, without reloading any report.
 */
package vn.com.cyretro.tms.viewcontroller.department.tabdepartment

import java.util.Calendar

class DateRangeChangeCallback(private val fragment: TabDepartmentFragment) : (Calendar, Calendar) -> Unit {

    override fun invoke(fromDate: Calendar, toDate: Calendar) {
        onDateRangeChanged(fromDate, toDate)
    }

    /**
     * Ngày thay đổi
     */
    fun onDateRangeChanged(fromDate: Calendar, toDate: Calendar) {
        fragment.mChooseFromDate = fromDate
        fragment.mChooseToDate = toDate
    }
}
