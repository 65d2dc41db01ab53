/*
 * Changes a task's assignee from the overview screen and runs as a no-argument function. After the
 * EditAssignee permission check, it asks the presenter for fresh task detail and copies the
 * assignee and involved-people fields onto the shared task. It then opens an
 * ImplementAndRelateDialog seeded with those values. Picking a member updates the task in place,
 * redraws the list, sends the change and schedules a related-people update. Picking nothing
 * deletes the assignee. A batch-delivery choice goes through a confirmation dialog before the
 * project users are assigned.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import android.os.Handler
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.business.ServiceBusiness
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class ChangeAssigneeAction(
    private val task: TaskDetailEntity,
    private val fragment: OverviewFragment
) : () -> Unit {
    override fun invoke() {
        // Runs with the fragment as receiver, so the extension below can reach mPresenter,
        // listAdapter, string resources and the fragment manager directly.
        fragment.run {
            changeAssignee()
        }
    }

    /**
     * Defined as an OverviewFragment extension, so bare calls such as showToastError, getString,
     * context and parentFragmentManager resolve against the fragment.
     */
    private fun OverviewFragment.changeAssignee() {
        if (!MISACommon.hasTaskPermissionV2(
                task,
                TaskPermissionEnum.EditAssignee, context
            )
        ) {
            showToastError(getString(R.string.no_permission))
        } else {
            // The whole dialog is built inside this callback. It opens only after the detail
            // arrives and is seeded with the fetched values, not with those the list already held.
            mPresenter.getDetailSubtask(
                task.taskID
            ) { detail: TaskDetailEntity ->
                task.peopleInvolved = detail.peopleInvolved
                task.assignee = detail.assignee
                task.assigneeName = detail.assigneeName
                task.assigneeID = detail.assigneeID
                task.assigneeEmail = detail.assigneeEmail

                // The current member is built from the refreshed assigneeID and assigneeName, so
                // the dialog marks whoever the fetched detail names.
                val dialog = ImplementAndRelateDialog()
                    .setChooseImplementerMode(true)
                    .setTaskDetail(task)
                    .setCurrentMember(
                        Member(
                            userID = task.assigneeID,
                            fullName = task.assigneeName
                        )
                    )
                    .setProjectId(
                        task.projectID
                    )
                    .setRelatePeopleList(task.peopleRelate)
                    .setSelectImplementerConsumer(
                        selectMember = {
                            if (it != null) {
                                // The local field and the list change before the server answers.
                                // If the update fails, a toast appears and the local assignee
                                // stays as chosen.
                                task.assignee = it
                                listAdapter.notifyDataSetChanged()
                                TaskBusiness.updateAssignee(task, object : ICallbackResponse<Any> {

                                    override fun onFail(error: String?) {
                                        error?.run {
                                            MISACommon.showToastError(mActivity, error)
                                        }
                                    }

                                    override fun onFail(error: Int) {
                                        MISACommon.showToastError(mActivity, getString(error))
                                    }

                                    override fun onSuccess(response: Any?) {}
                                })


                                // Runs 500 ms after the update is sent. It is not tied to the
                                // update's callback, so it may start before that update has
                                // completed.
                                Handler().postDelayed({
                                    refreshRelatePeople(this, task)
                                }, 500)

                            } else {
                                // A null selection clears the assignee. The delete call is made
                                // and the local field is set to null at once, without waiting for
                                // a result.
                                ServiceBusiness.deleteAssignee(task.taskID)
                                task.assignee = null
                                listAdapter.notifyDataSetChanged()

                            }
                        }
                    )
                    .setSelectRelatePeopleConsumer(
                        consumer = {
                            task.peopleRelate = it
                        }
                    )
                // Set after the builder chain, so the lambda can capture dialog and dismiss it
                // when assignment ends. Both placeholders receive the selected list's size. A null
                // list puts the text null in the message.
                dialog.setSelectBatchDeliveryConsumer(consumer = {
                    val confirmDialog = DialogConfimrMessage.newInstance(
                        title = null,
                        message = getString(
                            R.string.popup_warning_batch_delivery,
                            it?.size.toString(),
                            it?.size.toString()
                        ),
                        acceptText = getString(R.string.accept),
                        declineText = getString(R.string.cancel_button),
                        acceptConsumer = {
                            showDialogLoading()
                            TaskBusiness.assignProjectUsers(task.taskID, it,
                                object : ICallbackResponse<Int> {
                                    // The returned number is formatted into the toast. Then the
                                    // selection dialog is dismissed and the loading dialog is
                                    // hidden.
                                    override fun onSuccess(response: Int?) {
                                        showToastError(getString(R.string.success_assign_project_user, response.toString()))
                                        dialog.dismissAllowingStateLoss()
                                        hideDialogLoading()
                                    }

                                    // A failure closes both dialogs and shows no message.
                                    override fun onFail(error: String?) {
                                        dialog.dismissAllowingStateLoss()
                                        hideDialogLoading()

                                    }

                                })

                        },
                        colorTextAccept = R.drawable.bg_accept_blue_selector
                    )

                    confirmDialog.show(parentFragmentManager)
                })
                dialog.show(parentFragmentManager)
            }
        }
    }

    /**
     * Sends the task, with its current assignee and related people, to the presenter's
     * updateRelatePeople.
     */
    private fun refreshRelatePeople(fragment: OverviewFragment, entity: TaskDetailEntity) {
        fragment.mPresenter.updateRelatePeople(entity)
    }

}
