/*
 * Works as the callback for picking a member: it stores the chosen member, which may be null, as
 * the assignee of the given task detail.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class AssigneeSelectHandler(
    private val entity: TaskDetailEntity?,
    private val task: DialogAddDraftTask,
    private val position: Int
) : (Member?) -> Unit {
    /**
     * Chọn người phụ trách
     */
    override fun invoke(member: Member?) {
        entity?.assignee = member
        // This runs even when entity is null, so the subtask row at position is redrawn either
        // way.
        task.subTaskAdapter.notifyItemChanged(position)
    }
}
