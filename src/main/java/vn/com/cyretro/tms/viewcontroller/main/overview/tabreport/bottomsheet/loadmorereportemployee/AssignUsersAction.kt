/*
 * Runs the confirmed batch assignment of chosen members to a task. It shows the sheet's loading
 * dialog and sends the task ID and member list to TaskBusiness.assignProjectUsers. On either reply
 * it closes the picker dialog and hides the loading dialog.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportemployee

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class AssignUsersAction(
    private val sheet: LoadMoreTaskReportBottomSheet,
    private val entity: TaskDetailEntity,
    private val it: java.util.ArrayList<Member>?,
    private val dialog: ImplementAndRelateDialog
) : Function0<Unit> {

    override fun invoke() {
        sheet.showDialogLoading()
        TaskBusiness.assignProjectUsers(
            entity.taskID,
            it,
            object : ICallbackResponse<Int> {
                override fun onSuccess(response: Int?) {
                    // The Int response is put into the success string as text, so a null response
                    // shows as null.
                    sheet.showToastError(sheet.getString(R.string.success_assign_project_user, "$response"))
                    dialog.dismissAllowingStateLoss()
                    sheet.hideDialogLoading()
                }

                override fun onFail(error: String?) {
                    // Both replies dismiss the picker and end loading, so the sheet leaves its
                    // loading state whichever way the call ends.
                    dialog.dismissAllowingStateLoss()
                    sheet.hideDialogLoading()
                }
            })

    }
}
