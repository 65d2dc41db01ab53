/*
 * This update callback only redraws the fragment's list on success, and failures show nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult

import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class NoImplementUpdateCallback(
    val fragment: SearchResultFragment
) : ICallbackResponse<Any> {
    override fun onSuccess(response: Any?) {
        fragment.adapter.notifyDataSetChanged()
    }

    override fun onFail(error: String?) {}
}
