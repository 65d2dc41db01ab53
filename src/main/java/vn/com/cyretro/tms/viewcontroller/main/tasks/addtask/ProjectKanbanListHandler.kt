/*
 * Callback that sorts the received kanban list in place by ascending sortOrder and then hands that
 * same list to consumer. A null response does nothing, and onFail does nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.login.LoginResponse
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class ProjectKanbanListHandler(private val consumer: (ArrayList<KanbansItem>) -> Unit) : ICallbackResponse<ArrayList<KanbansItem>> {
    override fun onSuccess(response: ArrayList<KanbansItem>?) {
        response?.apply {
            // Both sort orders are required; a missing one fails the sort
            sortWith { item, item1 ->
                item?.sortOrder!!.compareTo(item1?.sortOrder!!)
            }
            consumer(this)
        }
    }

    override fun onFail(error: String?) {}
}
