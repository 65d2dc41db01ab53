/*
 * Acts as the date-range callback for the report by user, following the same steps as the date
 * handler. It writes titleTaskByUser and stores startDateUser and endDateUser. It then passes true
 * to getDataReport and redraws indexReportTaskByUser.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.report

import java.util.Calendar

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.utils.DateTimeUtil

class UserRangeHandler(private val fragment: ProjectReportFragment) : (Calendar?, Calendar?) -> Unit {
    override fun invoke(from: Calendar?, to: Calendar?) {
        fragment.showDialogLoading()
        fragment.adapter.titleTaskByUser = fragment.getString(R.string.from_date_to_date,
            DateTimeUtil.convertDateToString(from?.time, "dd/MM/yyyy"),
            DateTimeUtil.convertDateToString(to?.time, "dd/MM/yyyy"))
        fragment.startDateUser = from!!
        fragment.endDateUser = to!!
        // from and to are the very objects just stored on the fragment. Resetting them here also
        // resets startDateUser and endDateUser before they are formatted.
        DateTimeUtil.resetTimeInDayToStart(from)
        DateTimeUtil.resetTimeInDayToEnd(to)
        fragment.getDataReport(
            DateTimeUtil.convertDateToString(fragment.startDateUser.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")!!,
            DateTimeUtil.convertDateToString(fragment.endDateUser.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")!!,
            true,
            fragment.mReportType
        )
        fragment.adapter.notifyItemChanged(fragment.indexReportTaskByUser)
    }
}
