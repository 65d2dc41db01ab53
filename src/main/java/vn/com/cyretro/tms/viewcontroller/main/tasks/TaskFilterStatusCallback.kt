/*
 * Handles the user's choice of a progress filter. It stores the choice on the fragment first, so
 * the fragment already holds the new value when TaskFilterStatusEvent is posted.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks

import de.greenrobot.event.EventBus

import vn.com.cyretro.tms.eventbus.TaskFilterStatusEvent
import vn.com.cyretro.tms.viewcontroller.main.tasks.filters.EStatusTask

class TaskFilterStatusCallback(
    private val fragment: TaskFragment
) : (EStatusTask) -> Unit {
    override fun invoke(it: EStatusTask) {
        applyStatusTask(it)
    }

    private fun applyStatusTask(it: EStatusTask) {
        fragment.eStatusTask = it
        EventBus.getDefault().post(TaskFilterStatusEvent(it))
    }
}
