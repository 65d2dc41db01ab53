/*
 * Handles a chosen member list by asking the user to confirm the batch assignment. Only accepting
 * runs AssignProjectUsersConfirmAction, which sends the request and later closes the selection
 * dialog.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class BatchDeliveryConsumer(
    private val fragment: QuickSearchFragment,
    private val taskDetail: TaskDetailEntity,
    private val dialog: ImplementAndRelateDialog
) : (ArrayList<Member>?) -> Unit {
    override fun invoke(listMembers: ArrayList<Member>?) {
        // Built up front, but only invoked by the confirmation dialog's accept button.
        var onConfirmAction = AssignProjectUsersConfirmAction(fragment, taskDetail, listMembers, dialog)
        val content =
            fragment.getString(R.string.popup_warning_batch_delivery, listMembers?.size.toString(), listMembers?.size.toString())
        val successLabel = fragment.getString(R.string.accept)
        val closeLabel = fragment.getString(R.string.cancel_button)
        DialogConfimrMessage.newInstance(
            null,
            message = content,
            acceptText = successLabel,
            declineText = closeLabel,
            acceptConsumer = onConfirmAction,
            colorTextAccept = R.drawable.bg_accept_blue_selector
        ).show(fragment.parentFragmentManager)
    }
}
