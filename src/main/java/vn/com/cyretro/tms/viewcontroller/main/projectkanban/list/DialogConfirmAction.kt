/*
 * Serves as the confirm action of the implement-and-relate dialog. It first shows the fragment's
 * loading dialog, then asks TaskBusiness to assign the given members to the task. The
 * AssignUsersCallback it passes receives the fragment and dialog for handling the response.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class DialogConfirmAction(
    private val fragment: ListFragment,
    private val entity: TaskDetailEntity,
    private val members: ArrayList<Member>?,
    private val dialog: ImplementAndRelateDialog
) : () -> Unit {
    override fun invoke() {
        assignUsers()
    }
    
    private fun assignUsers() {
        fragment.showDialogLoading()
        TaskBusiness.assignProjectUsers(entity.taskID, members, AssignUsersCallback(fragment, dialog))
    }
}
