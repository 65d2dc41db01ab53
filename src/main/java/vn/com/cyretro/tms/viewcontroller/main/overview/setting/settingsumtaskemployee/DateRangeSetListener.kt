/*
 * Passes a picked date range to the fragment. Both ends go to the header text, but a null end
 * leaves the stored start or end time unchanged.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.setting.settingsumtaskemployee

import java.util.Calendar

class DateRangeSetListener(private val mFragment: SettingSumTaskEmployeeFragment) : (Calendar?, Calendar?) -> Unit {

    override fun invoke(start: Calendar?, end: Calendar?) {
        mFragment.run {
            setHeaderText(start?.time, end?.time)
            start?.let { startDateTime = it }
            end?.let { endDateTime = it }
        }
    }
}
