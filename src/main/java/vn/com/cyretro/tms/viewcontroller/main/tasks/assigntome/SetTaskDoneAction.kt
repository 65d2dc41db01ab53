/*
 * Callable action that marks a task done from the list. It needs finish permission and a passing
 * checkDoneCustomFieldRequire. It then calls TaskBusiness.checkImplementWhenDoneTask, whose
 * callback offers a confirm dialog for switching the assignee. Next it sets DONE, sends
 * updateProcess, removes the task from the today groups and redraws. The assignee switch is
 * optimistic: the fields change before updateAssignee is called, and the old values are restored
 * if it fails.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.enums.ListTaskFragmentTypeEnum
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class SetTaskDoneAction(
    val taskDetail: TaskDetailEntity?,
    val fragment: AssignToMeFragment
) : () -> Unit {
    override fun invoke() {
        markTaskDone()
    }

    private fun markTaskDone() {
        if (MISACommon.hasTaskPermissionV2(taskDetail, TaskPermissionEnum.FinishTask, fragment.context)) {
            if (TaskBusiness.checkDoneCustomFieldRequire(taskDetail, fragment.requireContext())) {
                TaskBusiness.checkImplementWhenDoneTask(fragment.requireContext(), taskDetail) { newTaskDetailEntity ->
                    val confirmMessage = DialogConfimrMessage.newInstance(
                        fragment.getString(R.string.title_task_no_implement),
                        fragment.getString(R.string.description_task_no_implement),
                        fragment.getString(R.string.accept),
                        fragment.getString(R.string.cancel_button),
                        {
                            // The old assignee values are kept here so onFail can roll the task
                            // back.
                            val oldAssigneeID = taskDetail?.assigneeID
                            val oldAssigneeName = taskDetail?.assigneeName
                            val oldAssigneeEmail = taskDetail?.assigneeEmail
                            taskDetail?.assigneeID = newTaskDetailEntity.assigneeID
                            taskDetail?.assigneeName = newTaskDetailEntity.assigneeName
                            taskDetail?.assigneeEmail = newTaskDetailEntity.assigneeEmail

                            TaskBusiness.updateAssignee(
                                taskDetail!!,
                                object : ICallbackResponse<Any> {
                                    override fun onSuccess(response: Any?) {
                                        fragment.expandAdapter?.notifyDataSetChanged()
                                    }

                                    // Restores the three saved fields and redraws before showing
                                    // the error.
                                    override fun onFail(error: String?) {
                                        taskDetail?.assigneeID = oldAssigneeID
                                        taskDetail?.assigneeName = oldAssigneeName
                                        taskDetail?.assigneeEmail = oldAssigneeEmail
                                        fragment.expandAdapter?.notifyDataSetChanged()
                                        MISACommon.showToastError(fragment.context, error)
                                    }

                                },
                            )
                        },
                        backgroundAccept = R.drawable.bg_accept_blue_selector
                    )
                    confirmMessage.show(fragment.parentFragmentManager)
                }

                // Runs as soon as checkImplementWhenDoneTask returns, without waiting for the
                // confirm dialog. The status change therefore does not depend on the assignee
                // choice.
                taskDetail?.statusEnum = TaskStatusEnum.DONE
                fragment.mPresenter.updateProcess(taskDetail)

                // Only the today list drops the finished task, from every group; tasks are removed
                // by equality.
                if (fragment.type == ListTaskFragmentTypeEnum.MyTaskToday) {
                    fragment.listResponse?.forEach {
                        if (it != null) {
                            it.tasks?.remove(taskDetail)
                        }
                    }
                }

                fragment.expandAdapter?.notifyDataSetChanged()
            }
        } else {
            fragment.showToastError(fragment.getString(R.string.error_no_permission_for_task))

        }
    }
}
