/*
 * Reacts to the result of an assignee request made from the task list. On success it shows a toast
 * with the returned number formatted into the success string. On either outcome it dismisses the
 * implement-and-relate dialog and posts DialogEvent(false) on the default EventBus.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import de.greenrobot.event.EventBus

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.eventbus.DialogEvent
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class ActionChooseAssigneeCallback(
    private val adapter: TaskListAdapter,
    private val implementAndRelateDialog: ImplementAndRelateDialog
) : ICallbackResponse<Int> {
    override fun onFail(error: String?) {
        implementAndRelateDialog.dismissAllowingStateLoss()
        EventBus.getDefault().post(DialogEvent(false))
    }

    override fun onSuccess(response: Int?) {
        // A null response still reaches the message, formatted by toString as the text "null".
        MISACommon.showToastError(
            adapter.context,
            adapter.context.getString(R.string.success_assign_project_user, response.toString())
        )
        implementAndRelateDialog.dismissAllowingStateLoss()
        EventBus.getDefault().post(DialogEvent(false))
    }
}
