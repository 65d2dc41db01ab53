/*
 * Runs when a sub-task row asks to change its completion, first passing a FinishTask permission
 * check through the fragment. A sub-task that is not yet done must pass the required custom field
 * check. The implementer check may then offer a dialog to set an assignee, and right after that
 * call the status is toggled, behind a confirmation dialog when isSettingTaskDone is true. Each
 * toggle writes the new statusEnum to the entity, saves it through updateTaskChild and refreshes
 * that row. A done sub-task keeps its status and only shows a warning when isSettingTaskDone is
 * true.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

/**
 * @Description: kiểm tra quyền và chuyển trạng thái hoàn thành của công việc con
 */
internal class ChangeSubTaskStatusAction(private val fragment: TaskDetailFragment, private val entity: TaskDetailEntity) : Function0<Unit> {

    /**
     * Invoking the action only starts the permission check; every status change happens inside
     * that check's callback.
     */
    override fun invoke() {
        checkFinishPermission()
    }

    private fun checkFinishPermission() {
        // All status logic lives in the callback given to checkPermissionTask.
        fragment.checkPermissionTask(TaskPermissionEnum.FinishTask, entity, callback = {
            if (entity.statusEnum != TaskStatusEnum.DONE) {
                //kiểm tra các trường tùy chỉnh bắt buộc trước khi hoàn thành
                if (TaskBusiness.checkDoneCustomFieldRequire(entity, fragment.requireContext())) {
                    /** check nếu là người thực hiện rồi mà phải hiển thị thì phải yêu cầu nhập người thực hiện */
                    TaskBusiness.checkImplementWhenDoneTask(fragment.requireContext(), entity, consumer = {
                        val dialogConfirm = DialogConfimrMessage.newInstance(fragment.getString(R.string.title_task_no_implement)
                                , fragment.getString(R.string.description_task_no_implement)
                                , fragment.getString(R.string.accept)
                                , fragment.getString(R.string.cancel_button)
                                , acceptConsumer = {
                            val oldAssigneeID = entity.assigneeID
                            val oldAssigneeName = entity.assigneeName
                            val oldAssigneeEmail = entity.assigneeEmail
                            entity.assigneeID = it.assigneeID
                            entity.assigneeName = it.assigneeName
                            entity.assigneeEmail = it.assigneeEmail
                            TaskBusiness.updateAssignee(entity, object : ICallbackResponse<Any> {
                                // The assignee fields were already written before the request, so
                                // success only redraws the list.
                                override fun onSuccess(response: Any?) {
                                    fragment.subTaskAdapter.notifyDataSetChanged()
                                }
                                override fun onFail(error: String?) {
                                    // Restores the assignee saved before the optimistic change,
                                    // redraws the list and shows the failure text.
                                    entity.assigneeID = oldAssigneeID
                                    entity.assigneeName = oldAssigneeName
                                    entity.assigneeEmail = oldAssigneeEmail
                                    fragment.subTaskAdapter.notifyDataSetChanged()
                                    MISACommon.showToastError(fragment.context, error)
                                }
                            })
                        }, colorTextAccept = R.drawable.bg_accept_blue_selector)
                        dialogConfirm.show(fragment.parentFragmentManager)
                    })
                    /** nếu kiểm tra xong xữ lí bước 2 */
                    if (entity.isSettingTaskDone()) {
                        // The toggle waits for the user to accept and reads statusEnum at that
                        // moment, so a sub-task that is not DONE becomes DONE.
                        val dialog = DialogConfimrMessage.newInstance(
                                fragment.context?.getString(R.string.complete_the_task)
                                , fragment.context?.getString(R.string.description_complete_the_task)
                                , fragment.context?.getString(R.string.finish)
                                , fragment.context?.getString(R.string.cancel_button)
                                , acceptConsumer = {
                            entity.statusEnum = if (entity.statusEnum == TaskStatusEnum.DONE) TaskStatusEnum.DOING else TaskStatusEnum.DONE
                            fragment.mPresenter.updateTaskChild(entity)
                            fragment.subTaskAdapter.notifyItemChanged(entity)
                        },
                                colorTextAccept = R.drawable.bg_accept_blue_selector)
                        dialog.show(fragment.parentFragmentManager)
                    } else {
                        // Without the confirmation setting the toggle happens at once; on this
                        // path the status is not DONE, so it becomes DONE.
                        entity.statusEnum = if (entity.statusEnum == TaskStatusEnum.DONE) TaskStatusEnum.DOING else TaskStatusEnum.DONE
                        fragment.mPresenter.updateTaskChild(entity)
                        fragment.subTaskAdapter.notifyItemChanged(entity)
                    }
                }
            } else {
                // On this path the sub-task is already DONE, and its status is left as it is.
                if (entity.isSettingTaskDone()) {
                    fragment.showToastError(fragment.getString(R.string.do_not_allow_editing))
                }
            }
        })
    }

}
