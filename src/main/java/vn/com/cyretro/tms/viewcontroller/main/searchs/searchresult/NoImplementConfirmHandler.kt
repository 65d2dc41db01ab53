/*
 * Shows a confirmation built from the no-implement title and description strings for the task it
 * is handed. Accepting runs CopyAssigneeAction.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class NoImplementConfirmHandler(
    val fragment: SearchResultFragment,
    val entity: TaskDetailEntity
) : (TaskDetailEntity) -> Unit {
    override fun invoke(value: TaskDetailEntity) {
        showNoImplementConfirm(value)
    }

    private fun showNoImplementConfirm(value: TaskDetailEntity) {
        // CopyAssigneeAction receives two tasks: entity, fixed at construction, and value,
        // supplied by the caller of invoke. They need not be the same object.
        val dialog = DialogConfimrMessage.newInstance(
            fragment.getString(R.string.title_task_no_implement),
            fragment.getString(R.string.description_task_no_implement),
            fragment.getString(R.string.accept),
            fragment.getString(R.string.cancel_button),
            CopyAssigneeAction(entity, value, fragment),
            null,
            R.drawable.bg_accept_blue_selector
        )
        dialog.show(fragment.parentFragmentManager)
    }
}
