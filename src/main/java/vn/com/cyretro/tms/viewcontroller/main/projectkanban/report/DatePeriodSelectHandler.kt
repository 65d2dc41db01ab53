/*
 * Handles a period picked for the tasks-by-date report. It stores the title on the fragment and
 * its adapter, then redraws only that report row. The "FROM_DATE_TO_DATE" key opens a from/to date
 * dialog seeded with the current start and end, and its result goes to DateTimeRangeHandler. Any
 * other key shows loading and reloads the report for that key at once.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.report

import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseFromAndEndDate
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.report.filter.SettingDateReportBottomSheet

class DatePeriodSelectHandler(private val fragment: ProjectReportFragment) : SettingDateReportBottomSheet.OnClickItem {
    override fun onClickItem(title: String, model: BottomSheetModel) {
        fragment.titleTaskByDate = title
        fragment.adapter.titleTaskByDate = fragment.titleTaskByDate
        fragment.adapter.notifyItemChanged(fragment.indexReportTaskByDate)
        if (model.key == "FROM_DATE_TO_DATE") {
            DialogChooseFromAndEndDate()
                .setFromDate(fragment.startDateTime)
                .setToDate(fragment.endDateTime)
                .setConsumer(DateTimeRangeHandler(fragment))
                .show(fragment.parentFragmentManager)
        } else {
            fragment.showDialogLoading()
            // model.key!! throws if the chosen item has no key. false is passed here, where the
            // per-user handler passes true.
            fragment.getDataReport(model.key!!, false, fragment.mReportType)
        }
    }
}
