/*
 * Stores the chosen task status on the fragment. It then posts TaskStatusEvent with the fragment's
 * field, which at that point equals the chosen value.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks

import de.greenrobot.event.EventBus

import vn.com.cyretro.tms.eventbus.TaskStatusEvent
import vn.com.cyretro.tms.viewcontroller.main.tasks.filters.ETaskStatus

class TaskStatusCallback(
    private val fragment: TaskFragment
) : (ETaskStatus) -> Unit {
    override fun invoke(it: ETaskStatus) {
        applyTaskStatus(it)
    }

    private fun applyTaskStatus(it: ETaskStatus) {
        fragment.eTaskStatus = it
        EventBus.getDefault().post(TaskStatusEvent(fragment.eTaskStatus))
    }
}
