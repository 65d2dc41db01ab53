/*
 * Handles an entered delay reason: it sets the application's delay-reason flag to true, saves the
 * task's delay history with the date range and reason, then calls callback with false.
 */
package vn.com.cyretro.tms.model

import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class SaveDelayReasonAction(private val rangeDateTime: RangeDateTimeEntity?, private val taskDetail: TaskDetailEntity, private val callback: ((Boolean) -> Unit)?) : (String) -> Unit {
    override fun invoke(it: String) {
        TMSApplication.setReasonDelayDeadline(true)
        TaskBusiness.saveTaskDelayHistory(rangeDateTime, taskDetail, it)
        callback?.invoke(false)
    }
}
