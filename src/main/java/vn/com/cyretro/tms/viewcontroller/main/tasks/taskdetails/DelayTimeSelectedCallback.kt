/*
 * Called with the date range chosen in a date dialog. It passes the range to
 * TaskBusiness.processHasDelayTime together with the fragment manager and the presenter's current
 * task, plus an UpdateDueDate step built from the task captured at construction.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ESelectDateType

class DelayTimeSelectedCallback(
    private val fragment: TaskDetailFragment,
    private val taskDetail: TaskDetailEntity
) : (RangeDateTimeEntity?, ESelectDateType) -> Unit {
    private fun onDelayTimeSelected(entityDate: RangeDateTimeEntity?, dateType: ESelectDateType) {
        // Two task objects are involved: the presenter's task at call time and the captured
        // taskDetail inside UpdateDueDate. They need not be the same object.
        TaskBusiness.processHasDelayTime(
            entityDate,
            fragment.parentFragmentManager,
            fragment.mPresenter.taskDetail,
            UpdateDueDate(taskDetail, entityDate, fragment)
        )
    }

    override fun invoke(entityDate: RangeDateTimeEntity?, dateType: ESelectDateType) {
        onDelayTimeSelected(entityDate, dateType)
    }
}
