/*
 * Acts as a callback that takes a picked member list and asks the user to confirm a batch
 * delivery, then hands the list, task entity and calling dialog to the assign action.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class BatchDeliveryConsumer(
    val fragment: SearchResultFragment,
    val entity: TaskDetailEntity,
    val dialog: ImplementAndRelateDialog
) : (ArrayList<Member>?) -> Unit {
    override fun invoke(list: ArrayList<Member>?) {
        showBatchDeliveryConfirm(list)
    }

    private fun showBatchDeliveryConfirm(list: ArrayList<Member>?) {
        // The local dialog shadows the property, so this.dialog below is the
        // ImplementAndRelateDialog; a null list puts "null" in both size slots.
        val dialog = DialogConfimrMessage.newInstance(
            null,
            fragment.getString(R.string.popup_warning_batch_delivery, "${list?.size}", "${list?.size}"),
            fragment.getString(R.string.accept),
            fragment.getString(R.string.cancel_button),
            ConfirmAssignProjectUsersAction(fragment, entity, list, this.dialog),
            null,
            R.drawable.bg_accept_blue_selector
        )
        // Nothing appears if the fragment has no fragment manager.
        fragment.fragmentManager?.let { dialog.show(it) }
    }
}
