/*
 * Applies a date range chosen by the user to the report fragment. When invoked with a start and
 * end Calendar, it formats both as dd/MM/yyyy into one title and sets that title on the three view
 * binders. It then stores the dates on the fragment, calls getDataByCacheSettingLast, resets the
 * stored dates' times and refreshes the adapter. All state is shared through the fragment's
 * fields.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport

import java.util.Calendar

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.child.ReportChildViewBinder
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.header.ReportHeaderViewBinder
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.headerdefault.HeaderViewBinder

class DateRangeCallback(private val fragment: ReportOverviewFragment) :
            (Calendar?, Calendar?) -> Unit {
            override fun invoke(p1: Calendar?, p2: Calendar?) {

                updateDateRange(p1, p2)
            }

            private fun updateDateRange(startDate: Calendar?, endDate: Calendar?) {
                // Each binder receives the same text: the from_date_to_date resource filled with
                // the start and end formatted as dd/MM/yyyy. The child binder is nullable and is
                // skipped when absent.
                fragment.mHeaderViewBinder.titleTaskByDate = fragment.getString(R.string.from_date_to_date,
                    DateTimeUtil.convertDateToString(startDate?.time, "dd/MM/yyyy"),
                    DateTimeUtil.convertDateToString(endDate?.time, "dd/MM/yyyy"))
                fragment.mReportChildViewBinder?.titleTaskByDate = fragment.getString(R.string.from_date_to_date,
                    DateTimeUtil.convertDateToString(startDate?.time, "dd/MM/yyyy"),
                    DateTimeUtil.convertDateToString(endDate?.time, "dd/MM/yyyy"))
                fragment.mReportHeaderViewBinder.titleTaskByDate = fragment.getString(R.string.from_date_to_date,
                    DateTimeUtil.convertDateToString(startDate?.time, "dd/MM/yyyy"),
                    DateTimeUtil.convertDateToString(endDate?.time, "dd/MM/yyyy"))
                // Copies the header binder's title to the fragment, keeping the fragment's
                // previous title when the binder returns null.
                val titleTaskByDateText = fragment.mHeaderViewBinder.titleTaskByDate
                if (titleTaskByDateText != null) {
                    fragment.titleTaskByDate = titleTaskByDateText
                }
                // Both dates must be non-null from here. A null argument throws
                // NullPointerException at these casts, after the titles have already been set.
                fragment.startDateTime = startDate!!
                fragment.endDateTime = endDate!!
                fragment.getDataByCacheSettingLast()
                // The time resets run after getDataByCacheSettingLast, and the adapter refresh
                // comes last so that rebinding sees the new titles.
                DateTimeUtil.resetTimeInDayToStart(fragment.startDateTime)
                DateTimeUtil.resetTimeInDayToEnd(fragment.endDateTime)
                fragment.adapter?.notifyDataSetChanged()
            }



        }
