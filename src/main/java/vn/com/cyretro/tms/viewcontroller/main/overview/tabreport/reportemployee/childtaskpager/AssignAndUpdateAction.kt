/*
 * Copies the assignee ID, name and email from selectedTask onto taskDetail, then saves them
 * through TaskBusiness.updateAssignee, whose callback refreshes the fragment's list.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.childtaskpager

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

class AssignAndUpdateAction(
    private val taskDetail: TaskDetailEntity,
    private val selectedTask: TaskDetailEntity,
    private val fragment: ChildTaskReportEmployeeFragment,
) : () -> Unit {

    override fun invoke() {
        taskDetail.assigneeID = selectedTask.assigneeID
        taskDetail.assigneeName = selectedTask.assigneeName
        taskDetail.assigneeEmail = selectedTask.assigneeEmail
        // The fields are set first, so the request carries the new assignee.
        TaskBusiness.updateAssignee(taskDetail, AssigneeUpdateCallback(fragment))
    }
}
