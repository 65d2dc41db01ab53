/*
 * Handles the result of marking a task done from the sum-task sheet: success redraws the list and
 * may show the NPS prompt, and failures show a toast.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportsumtask

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class DoneTaskResultHandler(
    private val sheet: LoadMoreReportSumTaskBottomSheet
) : ICallbackResponse<Any> {
    override fun onFail(error: String?) {
        if (error != null) {
            MISACommon.showToastError(
                sheet.requireContext(),
                error
            )
        }
    }

    /**
     * The Int failure is a string resource id, turned into text with getString.
     */
    override fun onFail(error: Int) {
        MISACommon.showToastError(
            sheet.requireContext(),
            sheet.getString(error)
        )
    }

    override fun onSuccess(response: Any?) {
        sheet.adapter.notifyDataSetChanged()
        // Skipped when the sheet is no longer attached to an activity.
        sheet.activity?.supportFragmentManager?.let {
            MISACommon.checkShowNPS(
                it,
                true
            )
        }
    }

}
