/*
 * Handles the members picked for a batch delivery in ImplementAndRelateDialog by first asking the
 * user to confirm. The member count fills both placeholders of the warning text. Accepting passes
 * the fragment, the task, the same list and the dialog to DialogConfirmAction.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class BatchDeliverySelectHandler(
    private val fragment: ListFragment,
    private val entity: TaskDetailEntity,
    private val dialog: ImplementAndRelateDialog
) : (ArrayList<Member>?) -> Unit {
    override fun invoke(list: ArrayList<Member>?) {
        showConfirmDialog(list)
    }
    
    /**
     * With a null list, list?.size.toString() produces the text "null" in both slots. With three
     * members, both slots read "3".
     */
    private fun showConfirmDialog(list: ArrayList<Member>?) {
        DialogConfimrMessage.newInstance(
            null,
            fragment.getString(
                R.string.popup_warning_batch_delivery,
                list?.size.toString(),
                list?.size.toString()
            ),
            fragment.getString(R.string.accept),
            fragment.getString(R.string.cancel_button),
            DialogConfirmAction(fragment, entity, list, dialog),
            null,
            R.drawable.bg_accept_blue_selector
        ).show(fragment.parentFragmentManager)
    }
}
