/*
 * Sorts the returned kanban list in place by ascending sortOrder and passes it to the consumer; a
 * null response or a failure calls nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class ProjectKanbanResponseHandler(private val consumer: (listKanban: ArrayList<KanbansItem>) -> Unit) :
    ICallbackResponse<ArrayList<KanbansItem>>{
    override fun onSuccess(response: ArrayList<KanbansItem>?) {
        response?.sortWith { item, item1 -> item?.sortOrder!!.compareTo(item1?.sortOrder!!) }
        response?.let { consumer.invoke(it) }
    }

    override fun onFail(error: String?) {}
}
