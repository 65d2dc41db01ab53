/*
 * Assigns a list of members to a task when invoked. It first shows the fragment's loading dialog,
 * then hands the task ID and list to TaskBusiness. The result goes to an
 * AssignProjectUsersCallback holding the same fragment and dialog.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class AssignProjectUsersAction(
    private val fragment: AssignToMeFragment,
    private val entity: TaskDetailEntity?,
    private val list: ArrayList<Member>?,
    private val dialog: ImplementAndRelateDialog
) : () -> Unit {
    override fun invoke() {
        assignProjectUsers()
    }

    fun assignProjectUsers() {
        fragment.showDialogLoading()
        // A null entity sends a null task ID, and the list is passed as given, even if null or
        // empty.
        TaskBusiness.assignProjectUsers(
            entity?.taskID, list, AssignProjectUsersCallback(
                fragment,
                dialog
            )
        )
    }
}
