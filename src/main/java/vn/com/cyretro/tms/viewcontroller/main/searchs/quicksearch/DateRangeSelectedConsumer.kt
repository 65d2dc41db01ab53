/*
 * Receives the date range picked for a task and hands it to TaskBusiness.processHasDelayTime
 * together with an EndTimeApplier. When invoked, the applier stores the range and saves the new
 * due date.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ESelectDateType

class DateRangeSelectedConsumer(private val fragment: QuickSearchFragment, private val taskDetail: TaskDetailEntity) :
    (RangeDateTimeEntity?, ESelectDateType) -> Unit {
    /**
     * A null range is passed through unchanged.
     */
    override fun invoke(it: RangeDateTimeEntity?, selectDateType: ESelectDateType) {
        TaskBusiness.processHasDelayTime(
            it,
            fragment.parentFragmentManager,
            taskDetail,
            EndTimeApplier(taskDetail, it, fragment)
        )
    }
}
