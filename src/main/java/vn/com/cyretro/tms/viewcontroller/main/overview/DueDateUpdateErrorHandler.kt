/*
 * Callback for a due-date update. It does nothing on success. It shows each failure as an error
 * toast on the fragment's activity, resolving integer errors as string resources and skipping null
 * text.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class DueDateUpdateErrorHandler(
    private val fragment: OverviewFragment
) : ICallbackResponse<Any> {
    override fun onSuccess(response: Any?) {}
    override fun onFail(error: String?) {
        error?.run {
            MISACommon.showToastError(fragment.mActivity, error)
        }
    }

    override fun onFail(error: Int) {
        MISACommon.showToastError(fragment.mActivity, fragment.getString(error))
    }
}
