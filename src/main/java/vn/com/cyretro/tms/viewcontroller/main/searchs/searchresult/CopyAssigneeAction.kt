/*
 * Copies one task's assignee onto another task and sends the change through TaskBusiness; the list
 * is redrawn only when NoImplementUpdateCallback reports success.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

class CopyAssigneeAction(
    val entity: TaskDetailEntity,
    val source: TaskDetailEntity,
    val fragment: SearchResultFragment
) : () -> Unit {
    override fun invoke() {
        copyAssigneeFromTask()
    }

    private fun copyAssigneeFromTask() {
        entity.assigneeID = source.assigneeID
        entity.assigneeName = source.assigneeName
        entity.assigneeEmail = source.assigneeEmail
        // Unlike the due-date path, nothing is redrawn before this call returns.
        TaskBusiness.updateAssignee(entity, NoImplementUpdateCallback(fragment))
    }
}
