/*
 * Callback for a request that returns activity log entries; both success and failure are accepted
 * without any action.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.tasks.TaskActivityLogEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class SaveReactionHandler : ICallbackResponse<ArrayList<TaskActivityLogEntity>> {

    override fun onFail(error: String?) {

    }

    override fun onSuccess(response: ArrayList<TaskActivityLogEntity>?) {
    }


}
