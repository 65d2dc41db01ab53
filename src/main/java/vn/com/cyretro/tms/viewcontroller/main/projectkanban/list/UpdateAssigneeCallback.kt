/*
 * Result handler for an assignee update: success redraws every list row, while a failure message
 * is ignored.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class UpdateAssigneeCallback(
    private val fragment: ListFragment
) : ICallbackResponse<Any> {

    override fun onSuccess(response: Any?) {
        fragment.adapter?.notifyDataSetChanged()
    }

    override fun onFail(errorMessage: String?) {
    }
}
