/*
 * Applies the assignee picked in the implementer dialog to a list task. For a chosen member, it
 * sets the member on the entity, redraws the list and passes the task to
 * TaskBusiness.updateAssignee with AssigneeUpdateCallback. Half a second later, it has the
 * presenter update related people. A null member clears the assignee instead:
 * ServiceBusiness.deleteAssignee runs and the local field is emptied.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import android.os.Handler
import vn.com.cyretro.tms.business.ServiceBusiness
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

class ImplementerChosenHandler(
    private val entity: TaskDetailEntity,
    private val fragment: ListFragment
) : (Member?) -> Unit {
    override fun invoke(member: Member?) {
        onAssigneeSelected(member)
    }
    
    private fun onAssigneeSelected(member: Member?) {
        if (member != null) {
            entity.assignee = member
            fragment.adapter?.notifyDataSetChanged()
            TaskBusiness.updateAssignee(entity, AssigneeUpdateCallback(fragment))
            
            // Update relate people after a delay
            Handler().postDelayed({
                // Handler() without a Looper argument binds to the calling thread's looper, so
                // this must run on a thread that has one, such as the main thread.
                postRelatePeopleUpdate(fragment, entity)
            }, 500)
        } else {
            ServiceBusiness.deleteAssignee(entity.taskID)
            entity.assignee = null
            fragment.adapter?.notifyDataSetChanged()
        }
    }
    
    private fun postRelatePeopleUpdate(fragment: ListFragment, entity: TaskDetailEntity) {
        fragment.mPresenter.updateRelatePeople(entity)
    }
}
