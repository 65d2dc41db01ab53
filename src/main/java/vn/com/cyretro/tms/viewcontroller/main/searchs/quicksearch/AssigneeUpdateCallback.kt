/*
 * Redraws the quick search fragment's task list through its adapter when an assignee update
 * reports success.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

/**
 * Callback for Assignee Update
 */
class AssigneeUpdateCallback(private val fragment: QuickSearchFragment) : ICallbackResponse<Any> {
    override fun onSuccess(response: Any?) {
        fragment.taskAdapter.notifyDataSetChanged()
    }

    override fun onFail(error: String?) {
    }
}
