/*
 * Runs when a batch assignment is confirmed. It shows the loading dialog, then passes the task ID
 * and chosen members to TaskBusiness.assignProjectUsers. DialogConfirmCallback, holding the
 * fragment and the implementer dialog, receives the outcome.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class ConfirmAssignProjectUsersAction(
    private val fragment: SearchResultFragment,
    private val entity: TaskDetailEntity,
    private val members: ArrayList<Member>?,
    private val dialog: ImplementAndRelateDialog
) : () -> Unit {
    override operator fun invoke() {
        confirmAssignProjectUsers()
    }

    private fun confirmAssignProjectUsers() {
        fragment.showDialogLoading()
        // members may be null and is passed through as it is.
        TaskBusiness.assignProjectUsers(
            entity.taskID,
            members,
            DialogConfirmCallback(fragment, dialog)
        )
    }
}
