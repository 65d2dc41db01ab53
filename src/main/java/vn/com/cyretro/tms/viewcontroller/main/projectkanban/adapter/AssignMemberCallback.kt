/*
 * Receives the member picked as a task's assignee, as a function taking a nullable Member. A
 * picked member's id and name are copied onto the entity, and ActionListFragmentEvent code 2 is
 * posted. Null removes the assignee through ServiceBusiness.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import de.greenrobot.event.EventBus

import vn.com.cyretro.tms.business.ServiceBusiness
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.ActionListFragmentEvent

class AssignMemberCallback(
    private val entity: TaskDetailEntity,
    private val adapter: TaskListAdapter
) :
    (Member?) -> Unit {
    private fun assignMember(member: Member?) {
        if (member != null) {
            entity.assigneeID = member.userID
            entity.assigneeName = member.fullName
            adapter.notifyDataSetChanged()
            EventBus.getDefault()
                .post(ActionListFragmentEvent(2, entity))
        } else {
            // The let block ignores the returned value, so the local assignee is cleared whatever
            // deleteAssignee returns, and no event is posted.
            ServiceBusiness.deleteAssignee(entity.taskID).let {
                entity.assignee = null
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun invoke(p1: Member?) {
        assignMember(p1)
    }

}
