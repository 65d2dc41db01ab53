/*
 * Applies a chosen due-date range to one task: it notifies the caller, sets the range on the task,
 * redraws the list, then asks TaskBusiness to save it.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class ApplyDueDateLambda(
    private val callback: ((RangeDateTimeEntity?) -> Unit)?,
    private val rangeDate: RangeDateTimeEntity?,
    private val task: TaskDetailEntity,
    private val fragment: ListFragment
) : (Boolean) -> Unit {
    override fun invoke(byReasonDelay: Boolean) {
        callback?.invoke(rangeDate)
        // The task and list change before the save replies, so the new range is shown at once.
        task.timeRange = rangeDate
        fragment.adapter?.notifyDataSetChanged()
        TaskBusiness.updateDueDate(
            task,
            rangeDate,
            object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                }

                override fun onFail(error: String?) {
                    // A failed save shows a non-null message as an error toast but does not undo
                    // the range already set above.
                    error?.let { fragment.showToastError(it) }
                }

                override fun onFail(error: Int) {
                }
            }
        )
    }
}
