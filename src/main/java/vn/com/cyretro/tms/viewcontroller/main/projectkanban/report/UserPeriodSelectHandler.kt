/*
 * Per-user counterpart of the by-date period handler. It stores the title, redraws the per-user
 * report row, and then takes one of two paths. The custom-range key opens a from/to date dialog
 * seeded with the user range, and its result goes to UserRangeHandler. Any other key shows loading
 * and fetches the report with true as the second argument.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.report

import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseFromAndEndDate
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.report.filter.SettingDateReportBottomSheet

class UserPeriodSelectHandler(private val fragment: ProjectReportFragment) : SettingDateReportBottomSheet.OnClickItem {
    override fun onClickItem(title: String, model: BottomSheetModel) {
        fragment.titleTaskByUser = title
        fragment.adapter.titleTaskByUser = fragment.titleTaskByUser
        fragment.adapter.titleTaskByUser = fragment.titleTaskByUser
        fragment.adapter.notifyItemChanged(fragment.indexReportTaskByUser)
        // fragmentManager!! in the custom-range branch throws if the fragment is not attached.
        if (model.key == "FROM_DATE_TO_DATE") {
            DialogChooseFromAndEndDate()
                .setFromDate(fragment.startDateUser)
                .setToDate(fragment.endDateUser)
                .setConsumer(UserRangeHandler(fragment))
                .show(fragment.fragmentManager!!)
        } else {
            fragment.showDialogLoading()
            fragment.getDataReport(model.key!!, true, fragment.mReportType)
        }
    }
}
