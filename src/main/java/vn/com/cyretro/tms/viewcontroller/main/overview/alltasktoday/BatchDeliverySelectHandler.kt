/*
 * Handles a batch-delivery selection from an ImplementAndRelateDialog on the all-tasks-today
 * screen. It asks for confirmation, showing the number of selected members. On accept, it shows a
 * loading dialog and assigns the members to the task through assignProjectUsers. Either outcome
 * dismisses the dialog passed in and hides the loading dialog. Only success shows a toast,
 * carrying the number the server returns.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.alltasktoday

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class BatchDeliverySelectHandler(
	private val fragment: AllListTaskToDayFragment,
	private val entity: TaskDetailEntity,
	private val dialog: ImplementAndRelateDialog
) : (ArrayList<Member>?) -> Unit {
	override fun invoke(listMember: ArrayList<Member>?) {
		// Both placeholders receive the same count. A null list shows the text null.
		DialogConfimrMessage.newInstance(
			title = null,
			message = fragment.getString(
				R.string.popup_warning_batch_delivery,
				listMember?.size.toString(),
				listMember?.size.toString()
			),
			acceptText = fragment.getString(R.string.accept),
			declineText = fragment.getString(R.string.cancel_button),
			acceptConsumer = {
				fragment.showDialogLoading()
				TaskBusiness.assignProjectUsers(
					entity.taskID,
					listMember,
					object : ICallbackResponse<Int> {
						override fun onSuccess(response: Int?) {
							fragment.showToastError(
								fragment.getString(
									R.string.success_assign_project_user,
									response.toString()
								)
							)
							dialog.dismissAllowingStateLoss()
							fragment.hideDialogLoading()
						}

						override fun onFail(error: String?) {
							dialog.dismissAllowingStateLoss()
							fragment.hideDialogLoading()
						}
					})
			},
			colorTextAccept = R.drawable.bg_accept_blue_selector
		).show(fragment.parentFragmentManager)
	}
}
