/*
 * Zero-argument action that shows the loading dialog and sends the current task's id and the
 * chosen members to TaskBusiness.assignProjectUsers. AssignProjectUsersCallback, which holds the
 * fragment and the dialog, handles the reply.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import java.util.ArrayList

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class ConfirmAssignProjectUsersAction(
    val fragment: TaskDetailFragment,
    val members: ArrayList<Member>,
    val dialog: ImplementAndRelateDialog
) : () -> Unit {
    fun assignProjectUsers() {
        fragment.showDialogLoading()
        TaskBusiness.assignProjectUsers(
            fragment.mPresenter.taskDetail?.taskID,
            members,
            AssignProjectUsersCallback(fragment, dialog)
        )
    }

    override fun invoke() {
        assignProjectUsers()
    }
}
