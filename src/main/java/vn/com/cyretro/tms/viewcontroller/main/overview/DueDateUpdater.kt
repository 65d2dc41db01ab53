/*
 * Acts as a Boolean callback that sets a task's due range, refreshes the fragment's list, then
 * saves the change through TaskBusiness.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

class DueDateUpdater(
    private val task: TaskDetailEntity,
    private val range: RangeDateTimeEntity?,
    private val fragment: OverviewFragment
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        // Update UI
        fragment.updateDueDate(isChecked)

    }

    /**
     * Declared as an extension so that listAdapter and this refer to the fragment.
     */
    private fun OverviewFragment.updateDueDate(isChecked: Boolean) {


            task.timeRange = range
            listAdapter.notifyDataSetChanged()

            // Runs after the local update, and failures go to a handler that holds the fragment.
            TaskBusiness.updateDueDate(task, range, DueDateUpdateErrorHandler(this))

    }

}
