/*
 * No-argument action that copies the assignee ID, name and email from a new task onto an existing
 * one, then sends the existing task to TaskBusiness.updateAssignee, whose success refreshes the
 * list.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

class UpdateAssigneeLambda(
    private val taskDetail: TaskDetailEntity,
    private val newTaskDetail: TaskDetailEntity,
    private val fragment: ListFragment
) : () -> Unit {

    override fun invoke() {
        taskDetail.assigneeID = newTaskDetail.assigneeID
        taskDetail.assigneeName = newTaskDetail.assigneeName
        taskDetail.assigneeEmail = newTaskDetail.assigneeEmail
        TaskBusiness.updateAssignee(taskDetail, UpdateAssigneeCallback(fragment))
    }
}
