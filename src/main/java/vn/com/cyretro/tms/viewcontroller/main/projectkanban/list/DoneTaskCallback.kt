/*
 * Reacts to the outcome of a request made for the list fragment: success redraws every list row
 * and calls MISACommon.checkShowNPS with isCloseTask set, while failure shows an error toast.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class DoneTaskCallback(
    private val fragment: ListFragment
) : ICallbackResponse<Any> {

    override fun onSuccess(response: Any?) {
        fragment.adapter?.notifyDataSetChanged()
        MISACommon.checkShowNPS(fragment.parentFragmentManager, isCloseTask = true)
    }

    override fun onFail(errorMessage: String?) {
        // A null message shows no toast, so that failure passes silently.
        if (errorMessage != null) {
            MISACommon.showToastError(fragment.requireContext(), errorMessage)
        }
    }

    override fun onFail(errorStringId: Int) {
        MISACommon.showToastError(fragment.requireContext(), fragment.getString(errorStringId))
    }
}
