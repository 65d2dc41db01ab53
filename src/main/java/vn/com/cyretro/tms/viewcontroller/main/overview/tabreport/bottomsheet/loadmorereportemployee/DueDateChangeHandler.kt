/*
 * Saves a new due date picked from the employee report sheet: it writes the range into the task,
 * redraws the list, then sends updateDueDate.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportemployee

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class DueDateChangeHandler(
    private val entity: TaskDetailEntity,
    private val range: RangeDateTimeEntity?,
    private val sheet: LoadMoreTaskReportBottomSheet
) : Function1<Boolean, Unit> {

    override fun invoke(it: Boolean) {
        // The entity and the list change before the server answers; a failure with text is
        // toasted, while the entity keeps the new range.
        entity.timeRange = range
        sheet.adapter.notifyDataSetChanged()
        TaskBusiness.updateDueDate(entity, range, object : ICallbackResponse<Any> {
            override fun onSuccess(response: Any?) {

            }

            override fun onFail(error: String?) {
                if (error != null) {
                    sheet.showToastError(error)
                }
            }

            override fun onFail(errorID: Int) {

            }
        })
    }
}
