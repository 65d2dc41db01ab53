/*
 * Handles the result of finishing a task. On success it refreshes the fragment's adapter and, if
 * an activity is attached, calls MISACommon.checkShowNPS; on failure it shows an error toast.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.childtaskpager

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class FinishTaskCallback(private val fragment: ChildTaskReportEmployeeFragment) :
    ICallbackResponse<Any> {

    override fun onSuccess(response: Any?) {
        fragment.adapter.notifyDataSetChanged()
        // activity is null once the fragment is detached, so the check is skipped then.
        fragment.activity?.let {
            MISACommon.checkShowNPS(
                it.supportFragmentManager,
                true
            )
        }
    }

    override fun onFail(error: Int) {
        // An integer error is a string resource ID, resolved here with getString.
        MISACommon.showToastError(fragment.mActivity, fragment.getString(error))
    }

    override fun onFail(error: String?) {
        // A null message shows no toast.
        error?.let {
            MISACommon.showToastError(
                fragment.mActivity,
                it
            )
        }
    }
}
