/*
 * Shows a failed assignee update to the user as an error toast on the fragment's activity, using
 * either a message string or a string resource ID. Success does nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class SelectImplementerCallback(
    private val fragment: ChildSumTaskTodayFragment
) : ICallbackResponse<Any> {

    override fun onSuccess(response: Any?) {}

    override fun onFail(error: String?) {
        // A null message shows no toast.
        if (error != null) MISACommon.showToastError(fragment.mActivity, error)
    }

    override fun onFail(error: Int) {
        MISACommon.showToastError(fragment.mActivity, fragment.getString(error))
    }
}
