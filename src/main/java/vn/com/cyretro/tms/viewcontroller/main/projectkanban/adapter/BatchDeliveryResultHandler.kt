/*
 * Receives the result of a batch project-user assignment started from a calendar item. Both
 * outcomes dismiss the selection dialog and hide the holder's loading indicator, so a loading
 * indicator shown before the request is always closed.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class BatchDeliveryResultHandler(
    val dialog: ImplementAndRelateDialog,
    val holder: ItemCalendarViewHolder
) :
    ICallbackResponse<Int> {
    override fun onFail(e: String?) {
        dialog.dismissAllowingStateLoss()
        holder.hideDialogListener.hideDialog()
    }

    override fun onSuccess(t: Int?) {
        // The message uses the application instance rather than a view context and includes the
        // returned count; a null t prints as null.
        MISACommon.showToastError(
            TMSApplication.mInstance,
            TMSApplication.mInstance.getString(
                R.string.success_assign_project_user,
                t.toString()
            )
        )
        dialog.dismissAllowingStateLoss()
        holder.hideDialogListener.hideDialog()
    }
}
