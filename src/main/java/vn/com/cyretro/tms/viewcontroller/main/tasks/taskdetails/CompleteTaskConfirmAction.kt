/*
 * Completes the current task. It first asks for confirmation when the task detail carries the
 * isNotAllowEditTaskDone flag; otherwise it calls the fragment's doneTask at once.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum

class CompleteTaskConfirmAction(private val fragment: TaskDetailFragment) : (() -> Unit) {

    override fun invoke() {
        val taskModel = fragment.mPresenter.getTaskDetail()
        val currentStatusTask = taskModel?.statusEnum
        // A task that is already done returns here, with no dialog and no doneTask call.
        if (currentStatusTask == TaskStatusEnum.DONE) return
        // The flag counts as set when it equals true, 1.0 or 1. A null task detail matches none of
        // these, so it falls through to doneTask.
        if (taskModel?.isNotAllowEditTaskDone == true
                || (taskModel?.isNotAllowEditTaskDone ?: 0.0) == 1.0
                || (taskModel?.isNotAllowEditTaskDone ?: 0) == 1) {
            // Accepting runs DoneTaskAction, which calls the same doneTask as the else branch.
            val dialog = DialogConfimrMessage.newInstance(
                    title = fragment.getString(R.string.complete_the_task),
                    message = fragment.getString(R.string.description_complete_the_task),
                    acceptText = fragment.getString(R.string.finish),
                    declineText = fragment.getString(R.string.cancel_button),
                    acceptConsumer = DoneTaskAction(fragment),
                    colorTextAccept = R.drawable.bg_accept_blue_selector
            )
            dialog.show(fragment.parentFragmentManager)
        } else {
            fragment.doneTask()
        }
    }
}
