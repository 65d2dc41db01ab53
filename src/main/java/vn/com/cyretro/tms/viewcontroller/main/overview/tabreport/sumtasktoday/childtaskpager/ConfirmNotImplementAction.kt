/*
 * Shows a confirmation dialog built from string resources when invoked with a task item, and wires
 * its accept action to an UpdateAssigneeAction, so the assignee change happens only after the user
 * accepts.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class ConfirmNotImplementAction(
    private val fragment: ChildSumTaskTodayFragment,
    private val entity: TaskDetailEntity
) : (TaskDetailEntity) -> Unit {
    /**
     * The passed item supplies the new assignee, and the constructor's entity is the one that gets
     * modified.
     */
    override fun invoke(item: TaskDetailEntity) {
        val dialog = DialogConfimrMessage.newInstance(
            fragment.getString(R.string.title_task_no_implement),
            fragment.getString(R.string.description_task_no_implement),
            fragment.getString(R.string.accept),
            fragment.getString(R.string.cancel_button),
            UpdateAssigneeAction(entity, item, fragment),
            colorTextAccept = R.drawable.bg_accept_blue_selector
        )
        dialog.show(fragment.parentFragmentManager)
    }
}
