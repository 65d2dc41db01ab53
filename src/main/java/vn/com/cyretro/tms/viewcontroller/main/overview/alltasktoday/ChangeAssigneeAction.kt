/*
 * Changes a task's assignee from the all-tasks-today list after an EditAssignee permission check.
 * Fresh detail is fetched and copied onto the shared task before an ImplementAndRelateDialog
 * opens. Picking a member sets it locally, redraws the adapter, sends the update and schedules a
 * related-people update 500 ms later. Picking nothing deletes the assignee remotely and clears it
 * locally. PeopleRelateSetter stores the related people. BatchDeliverySelectHandler needs the
 * built dialog, so it is attached inside also.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.alltasktoday

import android.os.Handler
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.business.ServiceBusiness
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class ChangeAssigneeAction(
    private val taskDetail: TaskDetailEntity,
    private val fragment: AllListTaskToDayFragment,
) : () -> Unit {

    override fun invoke() = showAssigneeDialog()

    private fun showAssigneeDialog() {
        if (!MISACommon.hasTaskPermissionV2(taskDetail, TaskPermissionEnum.EditAssignee, fragment.context)) {
            fragment.showToastError(fragment.getString(R.string.no_permission))
            return
        }
        // Everything below waits for this callback, so the dialog opens with the fetched assignee
        // and involved people.
        fragment.mPresenter.getDetailSubtask(taskDetail.taskID) { taskDetailNew ->
            taskDetail.peopleInvolved = taskDetailNew.peopleInvolved
            taskDetail.assignee = taskDetailNew.assignee
            taskDetail.assigneeName = taskDetailNew.assigneeName
            taskDetail.assigneeID = taskDetailNew.assigneeID
            taskDetail.assigneeEmail = taskDetailNew.assigneeEmail

            ImplementAndRelateDialog()
                .setChooseImplementerMode(true)
                .setTaskDetail(taskDetail)
                .setCurrentMember(
                    Member(
                        assigneeID = taskDetail.assigneeID,
                        assigneeName = taskDetail.assigneeName,
                    )
                )
                .setProjectId(taskDetail.projectID)
                .setRelatePeopleList(taskDetail.peopleRelate)
                .setSelectImplementerConsumer { member ->
                    if (member != null) {
                        // The local change and redraw happen before the server replies. They stay
                        // even when the update fails; only a toast reports the failure.
                        taskDetail.assignee = member
                        fragment.mAdapter?.notifyDataSetChanged()
                        TaskBusiness.updateAssignee(
                            taskDetail,
                            object : ICallbackResponse<Any> {
                                override fun onSuccess(response: Any?) {
                                }

                                override fun onFail(error: Int) {
                                    MISACommon.showToastError(
                                        fragment.mActivity,
                                        fragment.getString(error)
                                    )
                                }

                                override fun onFail(error: String?) {
                                    if (error != null) {
                                        MISACommon.showToastError(fragment.mActivity, error)
                                    }
                                }
                            }
                        )
                        // Update related people shortly after the assignee change is sent
                        Handler().postDelayed({
                            updateRelatePeopleAsync(fragment, taskDetail)
                        }, 500)
                    } else {
                        // The delete call is not awaited, and the local assignee is cleared at
                        // once.
                        ServiceBusiness.deleteAssignee(taskDetail.taskID)
                        taskDetail.assignee = null
                        fragment.mAdapter?.notifyDataSetChanged()
                    }
                }
                .setSelectRelatePeopleConsumer(PeopleRelateSetter(taskDetail))
                .also {
                    // also exposes the built dialog, so the handler can dismiss it after a batch
                    // assignment.
                    it.setSelectBatchDeliveryConsumer(
                        BatchDeliverySelectHandler(fragment, taskDetail, it)
                    )
                }
                .show(fragment.parentFragmentManager)
        }
    }

    /**
     * Sends the whole task, including the newly chosen assignee, to the presenter's
     * updateRelatePeople.
     */
    private fun updateRelatePeopleAsync(
        fragment: AllListTaskToDayFragment,
        it: TaskDetailEntity
    ) {
        fragment.mPresenter.updateRelatePeople(
            body = it,
        )
    }

}
