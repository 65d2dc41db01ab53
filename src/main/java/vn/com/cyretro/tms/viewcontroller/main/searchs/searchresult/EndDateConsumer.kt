/*
 * Receives the range picked in a date dialog for one task and passes it to
 * TaskBusiness.processHasDelayTime, along with the fragment manager and an ApplyDueDateAction that
 * performs the update when invoked.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ESelectDateType

class EndDateConsumer(
    val fragment: SearchResultFragment,
    val entity: TaskDetailEntity
) : (RangeDateTimeEntity?, ESelectDateType) -> Unit {
    override fun invoke(range: RangeDateTimeEntity?, type: ESelectDateType) {
        onDateSelected(range, type)
    }

    private fun onDateSelected(range: RangeDateTimeEntity?, type: ESelectDateType) {
        // Only the range reaches the action; the selected type is not forwarded.
        TaskBusiness.processHasDelayTime(
            range,
            fragment.fragmentManager,
            entity,
            ApplyDueDateAction(entity, range, fragment)
        )
    }
}
