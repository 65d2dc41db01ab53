/*
 * After a successful assignee update, it posts a TaskDetailUpdateEvent on the default EventBus for
 * subscribers; failures are ignored.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import de.greenrobot.event.EventBus
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class AssigneeUpdateHandler : ICallbackResponse<Any?> {
    override fun onSuccess(response: Any?) {
        EventBus.getDefault().post(TaskDetailUpdateEvent())
    }

    override fun onFail(errorMessage: String?) {
    }
}
