/*
 * Invoking this function opens the task detail screen for the given task, starting
 * AloneFragmentActivity with TaskDetailFragment and a bundle built only from the task's ID.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.calendar

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

class OpenTaskDetailAction(
    private val fragment: CalendarFragment,
    private val entity: TaskDetailEntity
) : () -> Unit {
    override fun invoke() {
        openTaskDetail()
    }

    fun openTaskDetail() {

        // If the fragment is not attached, context is null and the action is skipped without any
        // error or feedback.
        fragment.context?.let {
            AloneFragmentActivity.with(it)
                .parameters(
                    TaskDetailFragment.newBundle(
                        entity.taskID,
                    )
                )
                .start(TaskDetailFragment::class.java)
        }
    }
}
