/*
 * Handles a click on a calendar task item's assignee. For a saved task with EditAssignee
 * permission, it opens an ImplementAndRelateDialog prefilled from the task and sets three
 * callbacks on it. Choosing or clearing the implementer writes into the entity and reports code 1
 * through holder.onClickItem. Picking related people reports code 3. Batch delivery asks for
 * confirmation, then assigns the project users while the holder's loading indicator is shown.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import android.view.View
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.business.ServiceBusiness
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class ChooseAssigneeAction(val entity: TaskDetailEntity, val holder: ItemCalendarViewHolder) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        onAssignClick(p1)
    }

    fun onAssignClick(p1: View) {
        // A null taskID falls back to 0, so only tasks with a positive id go further. For example,
        // a new task with id null or 0 does nothing, and there is not even a toast.
        if (entity.taskID ?: 0 > 0) {
            // Without EditAssignee permission the click is ignored silently.
            if (MISACommon.hasTaskPermissionV2(
                    entity,
                    TaskPermissionEnum.EditAssignee,
                    holder.context
                )
            ) {
                val dialog = ImplementAndRelateDialog()
                dialog.modeSelectImplementer = true
                // The current implementer is built only from the task's assignee id and name; the
                // other three Member arguments are null.
                dialog.currentImplementer = Member(null, null, null, entity.assigneeID, entity.assigneeName)
                dialog.projectId = entity.projectID
                dialog.taskDetail = entity
                dialog.isEnableAssigner = MISACommon.hasTaskPermissionV2(
                    entity,
                    TaskPermissionEnum.EditAssignee,
                    holder.context
                )
                dialog.setRelatePeopleList(entity.peopleRelate)
                // A null member means the implementer was removed. The server-side delete is
                // started and the local assignee fields are cleared. In both cases code 1 with the
                // updated entity goes to the item click listener.
                dialog.selectImplementerConsumer = { selectedMember ->
                    if (selectedMember != null) {
                        // The assignee object, id and name are all updated together, so the three
                        // fields stay consistent on the card.
                        entity.assignee = selectedMember
                        entity.assigneeID = selectedMember.userID
                        entity.assigneeName = selectedMember.fullName
                    } else {
                        // bỏ Assignee --> xoá assignee
                        ServiceBusiness.deleteAssignee(entity.taskID)
                        entity.assignee = null
                        entity.assigneeID = null
                        entity.assigneeName = null
                    }
                    holder.onClickItem.onClickItem(1, entity)
                }
                // The returned list replaces peopleRelate as a whole and is reported with code 3.
                dialog.selectRelatePeopleConsumer = { relatePeopleList ->
                    entity.peopleRelate = relatePeopleList
                    holder.onClickItem.onClickItem(3, entity)
                }
                // projectUserIds may be null; its size then renders as the text null in both
                // placeholders of the warning text.
                dialog.selectBatchDeliveryConsumer = { projectUserIds ->
                    DialogConfimrMessage.newInstance(
                        null,
                        TMSApplication.mInstance.getString(
                            R.string.popup_warning_batch_delivery,
                            "${projectUserIds?.size}",
                            "${projectUserIds?.size}"
                        ),
                        acceptText = TMSApplication.mInstance.getString(R.string.accept),
                        declineText = TMSApplication.mInstance.getString(R.string.cancel_button),
                        acceptConsumer = {
                            holder.hideDialogListener.showDialog()
                            TaskBusiness.assignProjectUsers(
                                entity.taskID,
                                projectUserIds,
                                object : ICallbackResponse<Int> {
                                    // Failure closes the selection dialog and hides the loading
                                    // indicator without showing a message.
                                    override fun onFail(e: String?) {
                                        dialog.dismissAllowingStateLoss()
                                        holder.hideDialogListener.hideDialog()
                                    }

                                    // On success a toast shows the returned count, then the dialog
                                    // is dismissed and the loading indicator hidden.
                                    override fun onSuccess(t: Int?) {
                                        MISACommon.showToastError(
                                            TMSApplication.mInstance,
                                            TMSApplication.mInstance.getString(
                                                R.string.success_assign_project_user,
                                                t.toString()
                                            )
                                        )
                                        dialog.dismissAllowingStateLoss()
                                        holder.hideDialogListener.hideDialog()
                                    }
                                }
                            )
                        },
                        colorTextAccept = R.drawable.bg_accept_blue_selector
                    ).show(holder.fragmentManager)
                }
                // The dialog is shown only after every consumer is set, so each kind of selection
                // already has its handler.
                dialog.show(holder.fragmentManager)
            }
        }
    }
}
