/*
 * Receives the date range picked in a date dialog and passes it to
 * TaskBusiness.processHasDelayTime, together with the fragment manager and the task entity. An
 * EndTimeUpdateHandler is given as the follow-up.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ESelectDateType

class EndTimeSelectHandler(
    private val fragment: ChildSumTaskTodayFragment,
    private val entity: TaskDetailEntity,
) : (((Any?), (Any?)) -> Unit) {

    override fun invoke(p1: Any?, p2: Any?) {
        // The range may be null, but the second argument is cast to a non-null ESelectDateType, so
        // a null there throws.
        processEndTimeSelected(p1 as RangeDateTimeEntity?, p2 as ESelectDateType)
    }

    fun processEndTimeSelected(timeRange: RangeDateTimeEntity?, selectDayType: ESelectDateType) {
        TaskBusiness.processHasDelayTime(
            timeRange, fragment.parentFragmentManager, entity,
            EndTimeUpdateHandler(entity, timeRange, fragment)
        )
    }
}
