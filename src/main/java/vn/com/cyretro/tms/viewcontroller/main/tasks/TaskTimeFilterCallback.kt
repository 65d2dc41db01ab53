/*
 * Applies a time filter. It stores the parameter on the fragment, saves it as JSON under the
 * fragment's CACHE_TASK_GET_PARAM key, then posts TaskFilterEvent. A null parameter is saved as
 * the JSON text "null".
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks

import com.google.gson.Gson

import de.greenrobot.event.EventBus

import vn.com.cyretro.tms.entity.tasks.TaskGetParam
import vn.com.cyretro.tms.eventbus.TaskFilterEvent
import vn.com.cyretro.tms.utils.AppPreferences

class TaskTimeFilterCallback(
    private val fragment: TaskFragment
) : (TaskGetParam?) -> Unit {

    override fun invoke(it: TaskGetParam?) {
        applyTimeFilter(it)
    }

    private fun applyTimeFilter(it: TaskGetParam?) {
        fragment.filterEntity = it

        AppPreferences.setString(
            fragment.CACHE_TASK_GET_PARAM,
            Gson().toJson(fragment.filterEntity)
        )

        EventBus.getDefault().post(TaskFilterEvent(it))

    }

}
