/*
 * Shows the fragment's loading dialog, then assigns the chosen list of members to the task by its
 * ID. It runs when the user accepts the batch delivery prompt. DialogConfirmCallback receives the
 * result along with the fragment and the chooser dialog.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.childtaskpager

import java.util.ArrayList
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class AssignUsersAction(
    private val fragment: ChildTaskReportEmployeeFragment,
    private val entity: TaskDetailEntity,
    private val list: ArrayList<Member>?,
    private val dialog: ImplementAndRelateDialog
) : () -> Unit {
    override fun invoke() {
        fragment.showDialogLoading()
        TaskBusiness.assignProjectUsers(entity.taskID, list, DialogConfirmCallback(fragment, dialog))
    }

}
