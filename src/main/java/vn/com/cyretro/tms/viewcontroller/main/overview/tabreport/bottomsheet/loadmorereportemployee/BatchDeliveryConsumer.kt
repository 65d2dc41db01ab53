/*
 * Handles a batch-delivery pick from the implementer dialog by asking the user to confirm before
 * anything is sent. The confirm dialog's accept action is an AssignUsersAction built from the same
 * sheet, task, members and picker dialog.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportemployee

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class BatchDeliveryConsumer(
    private val sheet: LoadMoreTaskReportBottomSheet,
    private val entity: TaskDetailEntity,
    private val dialog: ImplementAndRelateDialog
) : Function1<java.util.ArrayList<Member>?, Unit> {

    override fun invoke(it: java.util.ArrayList<Member>?) {
        val acceptCallBack = AssignUsersAction(sheet, entity, it, dialog)
        // This local dialog shadows the picker dialog, which was already handed to
        // AssignUsersAction. The member count fills both placeholders, and a null list shows as
        // null.
        val dialog = DialogConfimrMessage.newInstance(
            null,
            message = sheet.getString(
                R.string.popup_warning_batch_delivery,
                "${it?.size}",
                "${it?.size}"
            ),
            acceptText = sheet.getString(R.string.accept),
            declineText = sheet.getString(R.string.cancel_button),
            acceptConsumer = acceptCallBack,
            colorTextAccept = R.drawable.bg_accept_blue_selector
        )
        dialog.show(sheet.childFragmentManager)
    }
}
