/*
 * Applies a confirmed assignee change by copying the picked person's id, name and email onto the
 * task. It then sends the task through TaskBusiness.updateAssignee, and AssigneeUpdateCallback
 * handles the result.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

/**
 * Action to sync assignee data
 */
class SyncAssigneeAction(
    private val task: TaskDetailEntity,
    private val newAssignee: TaskDetailEntity,
    private val fragment: QuickSearchFragment
) : () -> Unit {
    override fun invoke() {
        task.assigneeID = newAssignee.assigneeID
        task.assigneeName = newAssignee.assigneeName
        task.assigneeEmail = newAssignee.assigneeEmail
        TaskBusiness.updateAssignee(task, AssigneeUpdateCallback(fragment))
    }
}
