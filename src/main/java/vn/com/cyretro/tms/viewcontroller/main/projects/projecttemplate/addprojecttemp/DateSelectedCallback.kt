/*
 * Acts as the date-picker callback for the add-project screen. It writes the chosen date into the
 * fragment's from-date or to-date TextView as dd/MM/yyyy. It also stores the same instant, as a
 * full timestamp string, in the fragment project's start or end date. The isFromDate flag decides
 * which pair is written.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.addprojecttemp

import android.widget.TextView
import java.util.Calendar
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.utils.DateTimeUtil

class DateSelectedCallback(private val isFromDate: Boolean, private val fragment: AddProjectTempFragment) : (Calendar) -> Unit {
    override fun invoke(date: Calendar) {
        updateDateField(date)
    }

    fun updateDateField(date: Calendar) {
        if (isFromDate) {
            // The non-null assertion throws if the fragment has no view when the picker returns.
            // The project assignment below is skipped when project is null.
            fragment.view!!.findViewById<TextView>(R.id.tvFromDate).text =
                DateTimeUtil.convertServerTime(date.time, "dd/MM/yyyy")
            fragment.project?.startDate =
                DateTimeUtil.convertServerTime(date.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
        } else {
            fragment.view!!.findViewById<TextView>(R.id.tvToDate).text =
                DateTimeUtil.convertServerTime(date.time, "dd/MM/yyyy")
            fragment.project?.endDate =
                DateTimeUtil.convertServerTime(date.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
        }
    }
}
