/*
 * Saves a due date chosen in the sum-task sheet: it writes the range to the task, redraws the
 * list, then sends updateDueDate.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportsumtask

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class DueDateChangeHandler(
    private val entity: TaskDetailEntity,
    private val range: RangeDateTimeEntity?,
    private val sheet: LoadMoreReportSumTaskBottomSheet
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        onDueDateChanged(checked)
    }

    private fun onDueDateChanged(checked: Boolean) {
        // The local change is shown before the server replies; a failure with text is toasted,
        // while the entity keeps the new range.
        entity.timeRange = range
        sheet.adapter.notifyDataSetChanged()
        TaskBusiness.updateDueDate(entity, range, object : ICallbackResponse<Any> {
            override fun onSuccess(value: Any?) {

            }

            override fun onFail(msg: String?) {
                msg?.let {
                    sheet.showToastError(it)
                }
            }

            override fun onFail(messageID: Int) {

            }

        })
    }
}
