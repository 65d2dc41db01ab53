/*
 * Handles an Int callback result by closing the given dialog and hiding the fragment's loading
 * indicator, showing a message only on success.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class DialogConfirmCallback(
    private val fragment: SearchResultFragment,
    private val dialog: ImplementAndRelateDialog
) : ICallbackResponse<Int> {
    override fun onSuccess(response: Int?) {
        // The response is put into the message as text, so a null response appears as "null".
        fragment.showToastError(fragment.getString(R.string.success_assign_project_user, "$response"))
        dialog.dismissAllowingStateLoss()
        fragment.hideDialogLoading()
    }

    /**
     * The error text is ignored, and no message is shown on failure.
     */
    override fun onFail(error: String?) {
        dialog.dismissAllowingStateLoss()
        fragment.hideDialogLoading()
    }

}
