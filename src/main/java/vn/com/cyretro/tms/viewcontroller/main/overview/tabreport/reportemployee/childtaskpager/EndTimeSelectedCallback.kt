/*
 * Acts as a callback for a chosen date range by handing the range, the task detail and the
 * fragment's parent fragment manager to TaskBusiness.processHasDelayTime, along with a
 * DueDateChangeHandler built from the same values.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.childtaskpager

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ESelectDateType

class EndTimeSelectedCallback(
    private val fragment: ChildTaskReportEmployeeFragment,
    private val taskDetail: TaskDetailEntity,
) : (RangeDateTimeEntity?, ESelectDateType) -> Unit {

    /**
     * selectDateType goes unused, and a null range is passed on without a check.
     */
    override fun invoke(rangeDateTime: RangeDateTimeEntity?, selectDateType: ESelectDateType) {
        TaskBusiness.processHasDelayTime(
            rangeDateTime,
            fragment.parentFragmentManager,
            taskDetail,
            DueDateChangeHandler(taskDetail, rangeDateTime, fragment)
        )
    }
}
