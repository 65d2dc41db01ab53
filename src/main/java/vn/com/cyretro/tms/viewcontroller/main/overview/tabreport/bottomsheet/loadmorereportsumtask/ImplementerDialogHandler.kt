/*
 * Opens the implementer dialog for a task in the sum-task sheet, given freshly loaded task
 * details. It copies the loaded assignee and involved people onto the list entity, and the
 * dialog's consumers then update that entity. Picking a member saves the assignee and refreshes
 * related people after a delay, clearing the choice removes the assignee, and a batch pick asks
 * for confirmation before assigning project users.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportsumtask

import android.os.Handler
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.business.ServiceBusiness
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class ImplementerDialogHandler(
    private val entity: TaskDetailEntity,
    private val sheet: LoadMoreReportSumTaskBottomSheet
) : (TaskDetailEntity) -> Unit {

    override fun invoke(detail: TaskDetailEntity) {
        showImplementerDialog(detail)
    }

    private fun showImplementerDialog(taskDetail: TaskDetailEntity) {
        // Copied first so the dialog and the list row show the loaded assignee rather than the
        // row's older values.
        entity.peopleInvolved = taskDetail.peopleInvolved
        entity.assignee = taskDetail.assignee
        entity.assigneeName = taskDetail.assigneeName
        entity.assigneeID = taskDetail.assigneeID
        entity.assigneeEmail = taskDetail.assigneeEmail

        val dialog = ImplementAndRelateDialog()
            .setChooseImplementerMode(true)
            .setTaskDetail(entity)
            .setCurrentMember(Member(userID = entity.assigneeID, fullName = entity.assigneeName))
            .setProjectId(entity.projectID)
            .setRelatePeopleList(entity.peopleRelate)
            .setSelectImplementerConsumer { member ->
                if (member != null) {
                    // The row is redrawn before updateAssignee answers; a failure only shows a
                    // toast and leaves the new member in place.
                    entity.assignee = member
                    sheet.adapter.notifyDataSetChanged()
                    TaskBusiness.updateAssignee(entity, object :
                        ICallbackResponse<Any> {
                        override fun onSuccess(value: Any?) {

                        }

                        override fun onFail(msg: String?) {
                            if (msg != null) {
                                MISACommon.showToastError(sheet.requireContext(), msg)
                            }
                        }

                        override fun onFail(messageID: Int) {
                            MISACommon.showToastError(
                                sheet.requireContext(), sheet.getString(
                                    messageID
                                )
                            )
                        }

                    })
                    // Refresh the related people shortly after the assignee update
                    Handler().postDelayed({
                        // The delay is 500 ms; the call is skipped if the sheet has no presenter.
                        sheet.mPresenter?.updateRelatePeople(entity)
                    }, 500L)
                } else {
                    // A null member means no implementer: deleteAssignee is called with the task
                    // ID and the local assignee is cleared.
                    ServiceBusiness.deleteAssignee(entity.taskID)
                    entity.assignee = null
                    sheet.adapter.notifyDataSetChanged()
                }
            }
            .setSelectRelatePeopleConsumer { members ->
                entity.peopleRelate = members
            }
        // The message shows the number of chosen users twice; for example, 3 users fill both
        // placeholders with "3", and a null list gives "null". On accept, a loading dialog covers
        // the assignProjectUsers request.
        dialog.setSelectBatchDeliveryConsumer { it ->
            DialogConfimrMessage.newInstance(
                null,
                sheet.getString(R.string.popup_warning_batch_delivery, "${it?.size}", "${it?.size}"),
                sheet.getString(R.string.accept),
                sheet.getString(R.string.cancel_button),
                acceptConsumer = {
                    sheet.showDialogLoading()
                    TaskBusiness.assignProjectUsers(entity.taskID, it, object : ICallbackResponse<Int> {
                        override fun onSuccess(value: Int?) {
                            // The success text, with the returned count, goes through
                            // showToastError. Both outcomes close the implementer dialog and the
                            // loading dialog, and a failure shows no message.
                            sheet.showToastError(sheet.getString(R.string.success_assign_project_user, value.toString()))
                            dialog.dismissAllowingStateLoss()
                            sheet.hideDialogLoading()
                        }

                        override fun onFail(msg: String?) {
                            dialog.dismissAllowingStateLoss()
                            sheet.hideDialogLoading()
                        }
                    })
                },
                colorTextAccept = R.drawable.bg_accept_blue_selector
            ).show(sheet.parentFragmentManager)
        }
        dialog.show(sheet.parentFragmentManager)
    }
}
