/*
 * Decides what happens when the user asks to complete a task from AssignToMeFragment. A task that
 * still lacks required approval, or is still waiting for approval, gets an error toast and stops
 * there. Otherwise, a task with isSettingTaskDone goes through a confirmation dialog whose
 * TaskDoneAction does the work, and any other task goes straight to actionTaskDone.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.tasks.EIsApprovalFinish
import vn.com.cyretro.tms.entity.tasks.ETaskApprovalStatus
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class CompleteTaskAction(
    private val entity: TaskDetailEntity?,
    private val fragment: AssignToMeFragment,
) : () -> Unit {

    /**
     * Because the class is a () -> Unit, it can be passed wherever a plain callback is expected.
     */
    override fun invoke() {
        completeTask()
    }

    fun completeTask() {
        val approvalStatus = entity?.taskApprovalStatus
        // This branch applies only when isApprovalFinish is HAS_APPROVAL, and a missing, rejected,
        // unapproved or NONE status all block completion.
        if (entity?.isApprovalFinish == EIsApprovalFinish.HAS_APPROVAL.code && (approvalStatus == null || approvalStatus == ETaskApprovalStatus.REJECT_APPROVAL.code || approvalStatus == ETaskApprovalStatus.NO_ONE_HAS_APPROVED.code || approvalStatus == ETaskApprovalStatus.NONE.code)) {
            MISACommon.showToastError(
                fragment.requireContext(),
                fragment.getString(R.string.show_message_not_done_task_approval)
            )
        } else if (approvalStatus == ETaskApprovalStatus.NO_ONE_HAS_APPROVED.code || approvalStatus == ETaskApprovalStatus.NONE.code) {
            // This branch is reached for these pending statuses only when isApprovalFinish is not
            // HAS_APPROVAL, so they get the waiting-approval message instead.
            MISACommon.showToastError(
                fragment.requireContext(),
                fragment.getString(R.string.show_message_not_done_task_waiting_approval)
            )
        } else {
            if (entity?.isSettingTaskDone() == true) {
                // For a task already marked DONE, no dialog is shown and nothing happens.
                if (entity.status != TaskStatusEnum.DONE.codeInt) {
                    DialogConfimrMessage.newInstance(
                        fragment.context?.getString(R.string.complete_the_task),
                        fragment.context?.getString(R.string.description_complete_the_task),
                        fragment.context?.getString(R.string.finish),
                        fragment.context?.getString(R.string.cancel_button),
                        TaskDoneAction(fragment, entity),
                        icon = R.drawable.bg_accept_blue_selector
                    ).show(fragment.parentFragmentManager)
                }
            } else {
                // When entity is null, isSettingTaskDone yields null rather than true, so this
                // call receives a null entity.
                fragment.actionTaskDone(entity)
            }
        }
    }
}
