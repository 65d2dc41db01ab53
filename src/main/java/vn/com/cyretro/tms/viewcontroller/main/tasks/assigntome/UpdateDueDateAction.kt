/*
 * Callable action that sends the given range as the task's due date through TaskBusiness, with
 * UpdateDueDateCallback reporting back to the fragment. A null task sends nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

class UpdateDueDateAction(
    private val entity: TaskDetailEntity?,
    private val rangeDate: RangeDateTimeEntity?,
    private val fragment: AssignToMeFragment,
) : () -> Unit {

    override fun invoke() {
        updateDueDate()
    }

    fun updateDueDate() {
        entity?.let { TaskBusiness.updateDueDate(it, rangeDate, UpdateDueDateCallback(fragment)) }
    }
}
