/*
 * Invoking this assigns the chosen members to the task shown in the detail fragment. A loading
 * dialog stays up while the request runs, and the member dialog closes when the request ends.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class AssignProjectUsersAction(
    private val fragment: TaskDetailFragment,
    private val members: ArrayList<Member>,
    private val dialog: ImplementAndRelateDialog
) : () -> Unit {

    override fun invoke() {
        assignProjectUsers()
    }

    private fun assignProjectUsers() {
        // Loading is shown before the request starts, and both callbacks hide it, so it stays up
        // until one of them runs.
        fragment.showDialogLoading()
        TaskBusiness.assignProjectUsers(
            fragment.mPresenter.taskDetail?.taskID,
            members,
            object : ICallbackResponse<Int> {
                override fun onSuccess(response: Int?) {
                    // The count from the response is put into the message as text, so a null count
                    // shows as the string "null".
                    fragment.showToastError(
                        fragment.getString(
                            R.string.success_assign_project_user,
                            response.toString()
                        )
                    )
                    dialog.dismissAllowingStateLoss()
                    fragment.hideDialogLoading()
                }

                override fun onFail(error: String?) {
                    dialog.dismissAllowingStateLoss()
                    fragment.hideDialogLoading()
                }
            })
    }
}
