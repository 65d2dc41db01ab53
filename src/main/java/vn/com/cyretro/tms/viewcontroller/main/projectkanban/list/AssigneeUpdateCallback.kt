/*
 * Shows error toasts in the list fragment's context when an assignee update fails, and does
 * nothing on success.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class AssigneeUpdateCallback(private val fragment: ListFragment) : ICallbackResponse<Any> {
    override fun onFail(error: String?) {
        error?.let {
            MISACommon.showToastError(
                fragment.requireContext(),
                it
            )
        }
    }
    
    /**
     * This error is treated as a string resource ID and resolved through the fragment before the
     * toast is shown.
     */
    override fun onFail(error: Int) {
        MISACommon.showToastError(
            fragment.requireContext(),
            fragment.getString(error)
        )
    }
    
    override fun onSuccess(response: Any?) {
    }
}
