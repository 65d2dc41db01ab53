/*
 * Records a new or cleared reminder on both the task detail and the presenter, then posts a
 * TaskRemindEvent on the default EventBus.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import de.greenrobot.event.EventBus

import vn.com.cyretro.tms.entity.tasks.RemindTask
import vn.com.cyretro.tms.eventbus.TaskRemindEvent

class RemindTaskCallback(private val fragment: TaskDetailFragment) : ((RemindTask?) -> Unit) {

    override fun invoke(remindTask: RemindTask?) {
        fragment.mPresenter.getTaskDetail()?.remindTask = remindTask
        fragment.mPresenter.taskReminder = remindTask
        // The task ID is null when the presenter holds no task detail.
        val eventBus = TaskRemindEvent(fragment.mPresenter.getTaskDetail()?.taskID, remindTask)
        EventBus.getDefault().post(eventBus)
    }
}
