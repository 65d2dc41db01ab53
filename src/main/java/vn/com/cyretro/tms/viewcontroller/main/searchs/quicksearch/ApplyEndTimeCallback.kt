/*
 * Reports failures of the due-date update started by EndTimeApplier as error toasts; success needs
 * no work because the list was already redrawn before the request.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class ApplyEndTimeCallback(private val fragment: QuickSearchFragment) :
    ICallbackResponse<Any> {
    override fun onFail(error: String?) {
        // A null message is dropped without a toast.
        error?.let {
            MISACommon.showToastError(fragment.mActivity, it)
        }
    }

    override fun onFail(error: Int) {
        MISACommon.showToastError(fragment.mActivity, fragment.getString(error))
    }

    override fun onSuccess(response: Any?) {
    }
}
