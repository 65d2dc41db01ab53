/*
 * Stores a chosen member as a subtask's assignee and redraws that subtask's row in the dialog's
 * subtask list.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class AssigneeSelectConsumer(
    private val detail: TaskDetailEntity?,
    private val task: DialogAddTask,
    private val position: Int
) :
    Function1<Member?, Unit> {
    override fun invoke(p1: Member?) {
        onAssigneeSelected(p1)
    }

    private fun onAssigneeSelected(p1: Member?) {
        // When detail is null the assignment is skipped, but the row at position is still
        // refreshed.
        detail?.assignee = p1
        task.subTaskAdapter.notifyItemChanged(position)
    }
}
