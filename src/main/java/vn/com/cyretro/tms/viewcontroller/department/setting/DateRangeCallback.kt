/*
 * Shows a picked date range in the fragment's header and stores each non-null bound as the
 * fragment's start or end date.
 */
package vn.com.cyretro.tms.viewcontroller.department.setting

import java.util.Calendar

class DateRangeCallback(
    private val fragment: SettingReportDepartmentFragment
) : (Calendar?, Calendar?) -> Unit {

    override fun invoke(fromDate: Calendar?, toDate: Calendar?) {
        fragment.run {
            setHeaderText(fromDate?.time, toDate?.time)
            fromDate?.let { startDateTime = it }
            toDate?.let { endDateTime = it }
        }
    }
}
