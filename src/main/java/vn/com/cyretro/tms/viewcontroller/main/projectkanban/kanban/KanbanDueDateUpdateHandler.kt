/*
 * Result handler for a kanban due-date update. Success resets the application's delay-reason flag;
 * failure does nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.kanban

import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class KanbanDueDateUpdateHandler : ICallbackResponse<Any>{
    override fun onSuccess(response: Any?) {
        // Set lý do thay đổi DueDate về false
        TMSApplication.setReasonDelayDeadline(false)
    }
    override fun onFail(error: String?) {

    }
}
