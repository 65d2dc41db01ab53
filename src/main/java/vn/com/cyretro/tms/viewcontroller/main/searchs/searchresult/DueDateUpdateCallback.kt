/*
 * Handles the server reply to a due-date update: a failure shows an error toast in the fragment's
 * activity, and a success posts a TaskDetailUpdateEvent on the default EventBus for any
 * subscribers.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult

import de.greenrobot.event.EventBus
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class DueDateUpdateCallback(
    val fragment: SearchResultFragment
) : ICallbackResponse<Any> {
    override fun onFail(error: String?) {
        // A null message shows no toast.
        error?.let { MISACommon.showToastError(fragment.mActivity, it) }
    }

    override fun onFail(error: Int) {
        // The Int is treated as a string resource ID.
        MISACommon.showToastError(fragment.mActivity, fragment.getString(error))
    }

    override fun onSuccess(response: Any?) {
        EventBus.getDefault().post(TaskDetailUpdateEvent())
    }
}
