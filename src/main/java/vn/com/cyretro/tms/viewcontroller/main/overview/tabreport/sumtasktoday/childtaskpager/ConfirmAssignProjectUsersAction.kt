/*
 * Assigns the given member list to a task as project users through TaskBusiness.assignProjectUsers
 * when invoked. The fragment's loading dialog is shown for the length of the request.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class ConfirmAssignProjectUsersAction(
    private val fragment: ChildSumTaskTodayFragment,
    private val entity: TaskDetailEntity,
    private val list: ArrayList<Member>?,
    private val dialog: ImplementAndRelateDialog
) : (() -> Unit) {
    private fun assignUsers() {
        fragment.showDialogLoading()
        // list may be null and is passed on as it is.
        TaskBusiness.assignProjectUsers(entity.taskID, list, object : ICallbackResponse<Int> {
            // On failure the dialog and the loading indicator are closed without any message to
            // the user.
            override fun onFail(error: String?) {
                dialog.dismissAllowingStateLoss()
                fragment.hideDialogLoading()
            }

            override fun onSuccess(response: Int?) {
                // The success text goes through showToastError and includes the returned count; a
                // null response prints as the text null.
                fragment.showToastError(fragment.getString(R.string.success_assign_project_user, response.toString()))
                dialog.dismissAllowingStateLoss()
                fragment.hideDialogLoading()
            }
        })
    }

    override fun invoke() {
        this.assignUsers()
    }
}
