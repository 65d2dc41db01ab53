/*
 * Asks the user to confirm a batch delivery to a list of members before it proceeds. The class
 * works as a one-argument function that passes what it receives to showBatchDeliveryConfirm. If
 * the user accepts, the fragment, task entity, member list and the parent ImplementAndRelateDialog
 * go to ConfirmAssignProjectUsersAction.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class BatchDeliveryConfirmHandler(
    private val fragment: ChildSumTaskTodayFragment,
    private val entity: TaskDetailEntity,
    private val dialog: ImplementAndRelateDialog,
) : (((Any?)) -> Unit) {

    override fun invoke(p1: Any?) {
        // The cast checks only that the value is an ArrayList, not the type of its elements; a
        // null value arrives as a null list.
        showBatchDeliveryConfirm(p1 as ArrayList<Member>?)
    }

    fun showBatchDeliveryConfirm(listMember: ArrayList<Member>?) {
        // The list size fills both format arguments of the warning; a null list makes both the
        // text "null".
        val dialogConfirm = DialogConfimrMessage.newInstance(
            title = null,
            message = fragment.getString(
                R.string.popup_warning_batch_delivery,
                listMember?.size.toString(), listMember?.size.toString()
            ),
            acceptText = fragment.getString(R.string.accept),
            declineText = fragment.getString(R.string.cancel_button),
            acceptConsumer = vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager.ConfirmAssignProjectUsersAction(fragment, entity, listMember, dialog),
            colorTextAccept = R.drawable.bg_accept_blue_selector
        )
        // The dialog is attached to the fragment's parent fragment manager.
        dialogConfirm.show(fragment.parentFragmentManager)
    }
}
