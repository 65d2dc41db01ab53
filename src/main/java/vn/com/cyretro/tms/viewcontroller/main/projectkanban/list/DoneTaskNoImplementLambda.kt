/*
 * Function object that takes an updated task and asks the user to confirm it in a dialog; the
 * dialog's action is an UpdateAssigneeLambda, which copies the new assignee onto the held task and
 * saves it.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class DoneTaskNoImplementLambda(
    private val fragment: ListFragment,
    private val taskDetail: TaskDetailEntity
) : (TaskDetailEntity) -> Unit {

    /**
     * The argument is not applied here; it only goes to the dialog's action, so the held task
     * stays unchanged until that action runs.
     */
    override fun invoke(newTaskDetail: TaskDetailEntity) {
        val dialog = DialogConfimrMessage.newInstance(
            fragment.getString(R.string.title_task_no_implement),
            fragment.getString(R.string.description_task_no_implement),
            fragment.getString(R.string.accept),
            fragment.getString(R.string.cancel_button),
            UpdateAssigneeLambda(taskDetail, newTaskDetail, fragment),
            colorTextAccept = R.drawable.bg_accept_blue_selector
        )
        dialog.show(fragment.parentFragmentManager)
    }
}
