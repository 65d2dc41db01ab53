/*
 * Handles the result of an assignee update: success redraws the fragment's adapter to show the new
 * assignee, while failure does nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.childtaskpager

import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class AssigneeUpdateCallback(private val fragment: ChildTaskReportEmployeeFragment) :
    ICallbackResponse<Any> {

    override fun onSuccess(response: Any?) {
        fragment.adapter.notifyDataSetChanged()
    }

    override fun onFail(error: String?) {
    }
}
