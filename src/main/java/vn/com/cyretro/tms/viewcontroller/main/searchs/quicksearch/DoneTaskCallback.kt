/*
 * Handles the result of marking a task done from quick search: success redraws the list and checks
 * NPS, failures show an error toast.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

/**
 * Callback for Done Task
 */
class DoneTaskCallback(private val fragment: QuickSearchFragment) : ICallbackResponse<Any> {
    override fun onSuccess(response: Any?) {
        fragment.taskAdapter.notifyDataSetChanged()
        // activity is null once the fragment is detached, so the NPS check is then skipped.
        fragment.activity?.supportFragmentManager?.let { MISACommon.checkShowNPS(it, true) }
    }

    override fun onFail(error: String?) {
        error?.let { MISACommon.showToastError(fragment.mActivity, it) }
    }

    override fun onFail(code: Int) {
        MISACommon.showToastError(fragment.mActivity, fragment.getString(code))
    }
}
