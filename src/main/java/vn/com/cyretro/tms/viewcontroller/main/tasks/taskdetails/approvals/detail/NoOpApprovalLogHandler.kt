/*
 * Receives an ICallbackResponse result and discards it: both onFail and onSuccess have empty
 * bodies.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail

import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class NoOpApprovalLogHandler : ICallbackResponse<Any?> {
    override fun onFail(error: String?) {

    }

    override fun onSuccess(response: Any?) {

    }
}
