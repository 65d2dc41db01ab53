/*
 * Turns a picked date range into a due-date update by passing it to
 * TaskBusiness.processHasDelayTime with an ApplyDueDateLambda that performs the update when
 * invoked.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

class ChangeDueDateCallback(
    private val fragment: ListFragment,
    private val task: TaskDetailEntity,
    private val callback: ((RangeDateTimeEntity?) -> Unit)?
) : (RangeDateTimeEntity?) -> Unit {
    override fun invoke(rangeDate: RangeDateTimeEntity?) {
        // Nothing is changed here directly; the range, task and callback reach the update only
        // through the lambda built below.
        TaskBusiness.processHasDelayTime(
            rangeDate,
            fragment.parentFragmentManager,
            task,
            ApplyDueDateLambda(
                callback,
                rangeDate,
                task,
                fragment
            )
        )
    }

}
