/*
 * Response callback for a due-date update. On success it posts a TaskDetailUpdateEvent on the
 * default EventBus for any subscriber, then clears the application's reason-delay-deadline flag.
 * Failures are ignored.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import de.greenrobot.event.EventBus
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class DueDateUpdateHandler : ICallbackResponse<Any?> {
    override fun onSuccess(response: Any?) {
        EventBus.getDefault().post(TaskDetailUpdateEvent())
        TMSApplication.setReasonDelayDeadline(false)
    }

    override fun onFail(errorMessage: String?) {
    }
}
