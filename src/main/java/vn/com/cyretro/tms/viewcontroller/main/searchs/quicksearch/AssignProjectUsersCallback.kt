/*
 * Finishes the member-assignment request sent by AssignProjectUsersConfirmAction. Both outcomes
 * close the selection dialog and the loading indicator that the action opened, and only success
 * shows a message.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class AssignProjectUsersCallback(private val fragment: QuickSearchFragment, private val dialog: ImplementAndRelateDialog) :
    ICallbackResponse<Int> {
    override fun onFail(error: String?) {
        dialog.dismissAllowingStateLoss()
        fragment.hideDialogLoading()
    }

    override fun onSuccess(response: Int?) {
        // A null count is printed as "null".
        fragment.showToastError(fragment.getString(R.string.success_assign_project_user, response.toString()))
        dialog.dismissAllowingStateLoss()
        fragment.hideDialogLoading()
    }

}
