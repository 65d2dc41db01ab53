/*
 * Asks the user to confirm assigning the task to the members picked in the dialog. Accepting runs
 * AssignUsersAction with the same fragment, task, list and dialog. No cancel action is passed.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.childtaskpager

import java.util.ArrayList
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class BatchDeliveryAction(
    private val fragment: ChildTaskReportEmployeeFragment,
    private val entity: TaskDetailEntity,
    private val dialog: ImplementAndRelateDialog
) : (ArrayList<Member>?) -> Unit {
    override fun invoke(list: ArrayList<Member>?) {
        // The member count fills both format arguments, so three members give "3" twice. A null
        // list gives "null", because toString is called on a nullable Int.
        val message = fragment.getString(
            R.string.popup_warning_batch_delivery,
            list?.size.toString(),
            list?.size.toString()
        )
        DialogConfimrMessage.newInstance(
            null,
            message,
            fragment.getString(R.string.accept),
            fragment.getString(R.string.cancel_button),
            AssignUsersAction(fragment, entity, list, dialog),
            null,
            R.drawable.bg_accept_blue_selector
        )
            .show(fragment.parentFragmentManager)
    }

}
