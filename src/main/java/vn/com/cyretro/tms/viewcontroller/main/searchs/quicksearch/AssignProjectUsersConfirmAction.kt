/*
 * Runs when the user accepts the batch-delivery confirmation. It shows the loading indicator, then
 * sends the chosen members for the task to TaskBusiness, and AssignProjectUsersCallback later
 * hides that indicator.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class AssignProjectUsersConfirmAction(
    private val fragment: QuickSearchFragment,
    private val taskDetail: TaskDetailEntity,
    private val listMembers: ArrayList<Member>?,
    private val dialog: ImplementAndRelateDialog
): () -> Unit{
    override fun invoke() {
        fragment.showDialogLoading()
        TaskBusiness.assignProjectUsers(taskDetail.taskID, listMembers, AssignProjectUsersCallback(fragment, dialog))
    }
}
