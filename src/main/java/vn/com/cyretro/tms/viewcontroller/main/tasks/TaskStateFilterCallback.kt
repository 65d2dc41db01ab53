/*
 * Saves the chosen task state in preferences, with null stored as 1. It then posts a
 * TaskFilterByStateEvents with no payload, so subscribers must read the saved preference.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks

import de.greenrobot.event.EventBus

import vn.com.cyretro.tms.eventbus.TaskFilterByStateEvents
import vn.com.cyretro.tms.utils.AppPreferences

object TaskStateFilterCallback : (Int?) -> Unit {
    override fun invoke(it: Int?) {
        onTaskStateSelected(it)
    }

    private fun onTaskStateSelected(value: Int?) {
        AppPreferences.setInt("CACHE_FILTER_BY_TASK_STATE", value ?: 1)
        EventBus.getDefault().post(TaskFilterByStateEvents())
    }

}
