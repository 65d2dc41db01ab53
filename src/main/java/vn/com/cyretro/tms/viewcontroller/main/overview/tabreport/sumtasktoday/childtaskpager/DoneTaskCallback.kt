/*
 * Turns a request's result into feedback for the fragment: a failure shows an error toast from
 * either a message or a string resource id, and success refreshes the list and then calls
 * MISACommon.checkShowNPS.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class DoneTaskCallback(private val fragment: ChildSumTaskTodayFragment) : ICallbackResponse<Any> {
    override fun onFail(error: String?) {
        // A null message shows no toast.
        error?.let {
            MISACommon.showToastError(fragment.mActivity, it)
        }
    }

    override fun onSuccess(response: Any?) {
        fragment.adapter.notifyDataSetChanged()
        fragment.activity?.let { MISACommon.checkShowNPS(it.supportFragmentManager, true) }
    }

    override fun onFail(error: Int) {
        MISACommon.showToastError(fragment.mActivity, fragment.getString(error))
    }
}
