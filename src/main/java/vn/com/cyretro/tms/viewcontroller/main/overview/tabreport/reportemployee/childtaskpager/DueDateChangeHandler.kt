/*
 * Saves a due date picked in the child pager: the range is written to the task and the list
 * redrawn before updateDueDate runs, and UpdateEndTimeCallback handles the reply.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.childtaskpager

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

class DueDateChangeHandler(
    private val entity: TaskDetailEntity,
    private val rangeDateTime: RangeDateTimeEntity?,
    private val fragment: ChildTaskReportEmployeeFragment
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        entity.timeRange = rangeDateTime
        fragment.adapter.notifyDataSetChanged()
        TaskBusiness.updateDueDate(entity, rangeDateTime, UpdateEndTimeCallback(fragment))
    }

}
