/*
 * Refreshes the fragment's task list once an assignee update succeeds, by telling its adapter that
 * the whole data set changed.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager

import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class AssigneeUpdateCallback(private val fragment: ChildSumTaskTodayFragment) :
    ICallbackResponse<Any> {
    override fun onSuccess(response: Any?) {
        fragment.adapter.notifyDataSetChanged()
    }

    // Failures of the assignee update are ignored.
    override fun onFail(error: String?) {
    }
}
