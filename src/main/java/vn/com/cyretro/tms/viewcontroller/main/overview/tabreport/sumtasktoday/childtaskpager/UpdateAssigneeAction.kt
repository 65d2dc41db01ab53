/*
 * Reassigns a task by copying the selected item's assignee ID, name and email onto the entity,
 * then saving the entity through TaskBusiness.updateAssignee.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

class UpdateAssigneeAction(
    private val entity: TaskDetailEntity,
    private val selected: TaskDetailEntity,
    private val fragment: ChildSumTaskTodayFragment
) : () -> Unit {
    override fun invoke() {
        entity.assigneeID = selected.assigneeID
        entity.assigneeName = selected.assigneeName
        entity.assigneeEmail = selected.assigneeEmail
        // AssigneeUpdateCallback does not undo these field changes when the update fails.
        TaskBusiness.updateAssignee(entity, AssigneeUpdateCallback(fragment))
    }
}
