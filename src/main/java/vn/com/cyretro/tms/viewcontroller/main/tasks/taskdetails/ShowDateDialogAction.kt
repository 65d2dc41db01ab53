/*
 * Shows a FormDateDialog for one task, preselected to its timeRange. The picked value goes to a
 * DelayTimeSelectedCallback bound to the same fragment and task.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog

class ShowDateDialogAction(
    private val taskDetail: TaskDetailEntity,
    private val fragment: TaskDetailFragment
) : () -> Unit {
    private fun showFormDateDialog() {
        FormDateDialog()
            .setTaskDetail(taskDetail)
            .setCurrentTimeSelected(taskDetail.timeRange)
            .setConsumer(DelayTimeSelectedCallback(fragment, taskDetail))
            .show(fragment.parentFragmentManager)
    }

    override fun invoke() {
        showFormDateDialog()
    }
}
