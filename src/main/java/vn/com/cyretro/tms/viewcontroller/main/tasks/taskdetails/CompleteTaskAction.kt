/*
 * Callable that guards finishing a task: it reads the presenter's task detail and stops with an
 * error toast while approval is still pending, or when approval has finished without being
 * approved. It then checks the required custom fields and, if they pass, asks for FinishTask
 * permission with CompleteTaskConfirmAction as the follow-up.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.EIsApprovalFinish
import vn.com.cyretro.tms.entity.tasks.ETaskApprovalStatus
import vn.com.cyretro.tms.model.TaskBusiness

class CompleteTaskAction(private val fragment: TaskDetailFragment) : (() -> Unit) {

    override fun invoke() {
        // If taskDetail is null, every flag below is false, so both approval checks pass and only
        // the custom-field check decides.
        val taskDetail = fragment.mPresenter.getTaskDetail()
        val isNoOneApprove = taskDetail?.taskApprovalStatus == ETaskApprovalStatus.NO_ONE_HAS_APPROVED.code
        val isApprovalStatus0 = taskDetail?.taskApprovalStatus == ETaskApprovalStatus.NONE.code
        val isHasApprovalFinish = taskDetail?.isApprovalFinish == EIsApprovalFinish.HAS_APPROVAL.code
        val isApprovalStatusApproved = taskDetail?.taskApprovalStatus == ETaskApprovalStatus.APPROVED.code
        if (isApprovalStatus0 || isNoOneApprove) {
            fragment.showToastError(fragment.getString(R.string.show_message_not_done_task_waiting_approval))
            return
        }
        if (isHasApprovalFinish && !isApprovalStatusApproved) {
            fragment.showToastError(fragment.getString(R.string.show_message_not_done_task_approval))
            return
        }
        // Permission is requested only when checkRequireCustomField returns true.
        if (TaskBusiness.checkRequireCustomField(fragment.context, fragment.mPresenter.responseDataDetail, fragment.listCustomFieldWithDataForUpdate)) {
            fragment.checkPermissionTask(TaskPermissionEnum.FinishTask, action = CompleteTaskConfirmAction(fragment))
        }
    }
}
