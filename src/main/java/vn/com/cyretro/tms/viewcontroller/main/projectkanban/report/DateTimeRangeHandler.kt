/*
 * Acts as the date-range callback for ProjectReportFragment's report by date. It shows loading and
 * titles the adapter row in dd/MM/yyyy. It then stores the span on the fragment, widens it to
 * whole days, requests the report with offset timestamps and redraws only that row.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.report

import java.util.Calendar

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.utils.DateTimeUtil

class DateTimeRangeHandler(private val fragment: ProjectReportFragment) : (Calendar?, Calendar?) -> Unit {
    override fun invoke(from: Calendar?, to: Calendar?) {
        fragment.showDialogLoading()
        fragment.adapter.titleTaskByDate = fragment.getString(R.string.from_date_to_date,
            DateTimeUtil.convertDateToString(from?.time, "dd/MM/yyyy"),
            DateTimeUtil.convertDateToString(to?.time, "dd/MM/yyyy"))
        // A null end throws here, after the title is already set. The fragment keeps these same
        // Calendar objects, so the resets below change them in place.
        fragment.startDateTime = from!!
        fragment.endDateTime = to!!
        DateTimeUtil.resetTimeInDayToStart(fragment.startDateTime)
        DateTimeUtil.resetTimeInDayToEnd(fragment.endDateTime)
        fragment.getDataReport(
            DateTimeUtil.convertDateToString(fragment.startDateTime.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")!!,
            DateTimeUtil.convertDateToString(fragment.endDateTime.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")!!,
            false,
            fragment.mReportType
        )
        fragment.adapter.notifyItemChanged(fragment.indexReportTaskByDate)
    }
}
