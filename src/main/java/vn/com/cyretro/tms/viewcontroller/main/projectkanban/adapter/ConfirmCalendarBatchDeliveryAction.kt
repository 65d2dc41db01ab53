/*
 * Calendar-item version of batch delivery. Invoking it shows the holder's loading indicator and
 * assigns the member list to the task as project users.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import java.util.ArrayList

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class ConfirmCalendarBatchDeliveryAction(
    private val holder: ItemCalendarViewHolder,
    private val entity: TaskDetailEntity,
    private val list: ArrayList<Member>,
    private val dialog: ImplementAndRelateDialog
) :
    () -> Unit {
    private fun assignUsers() {
        holder.hideDialogListener.showDialog()
        // BatchDeliveryResultHandler dismisses the dialog and hides the loading indicator on both
        // success and failure, so each showDialog here is paired with a hide.
        TaskBusiness.assignProjectUsers(
            entity.taskID,
            list,
            BatchDeliveryResultHandler(dialog, holder)
        )
    }

    override fun invoke() {
        assignUsers()
    }
}
