/*
 * Turns a person picked for a task into a confirmation dialog before any change is made. When
 * invoked with the selection, it builds a DialogConfimrMessage from the fragment's string
 * resources. It also hands the dialog a SyncAssigneeAction for the stored task and that selection,
 * so the dialog decides when the assignee is copied.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

/**
 * Action for implement confirmation
 */
class ConfirmImplementAction(
    private val fragment: QuickSearchFragment,
    private val task: TaskDetailEntity
) : (TaskDetailEntity) -> Unit {
    override fun invoke(selected: TaskDetailEntity) {
        val dialog = DialogConfimrMessage.newInstance(
            fragment.getString(R.string.title_task_no_implement),
            fragment.getString(R.string.description_task_no_implement),
            fragment.getString(R.string.accept),
            fragment.getString(R.string.cancel_button),
            SyncAssigneeAction(task, selected, fragment),
            null,
            R.drawable.bg_accept_blue_selector
        )
        dialog.show(fragment.parentFragmentManager)
    }
}
