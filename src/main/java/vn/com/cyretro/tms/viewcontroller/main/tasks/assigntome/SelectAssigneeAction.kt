/*
 * Applies the member picked as a task's assignee. A different member with a non-empty user ID
 * replaces the assignee on the entity and goes to the presenter, and 500 ms later the presenter
 * also updates the related people. Any other pick clears the assignee locally and calls
 * ServiceBusiness.deleteAssignee with the task ID.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome

import android.os.Handler
import vn.com.cyretro.tms.business.ServiceBusiness
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class SelectAssigneeAction(
    private val entity: TaskDetailEntity?,
    private val fragment: AssignToMeFragment
) : (Member?) -> Unit {

    override fun invoke(assignee: Member?) {
        onAssigneeSelected(assignee)
    }

    fun onAssigneeSelected(assignee: Member?) {
        // For example, if the current assignee has ID "7", picking "7" again, or a member whose ID
        // is null or empty, takes the clearing branch.
        if (assignee != null && assignee.userID.isNullOrEmpty().not() && entity?.assignee?.userID != assignee.userID) {
            entity?.assignee = assignee
            fragment.mPresenter.updateAssignee(entity)
            Handler().postDelayed({
                refreshRelatePeople(
                    fragment,
                    entity
                )
            }, 500)
            // The adapter refreshes right away, before the delayed related-people update runs.
            fragment.expandAdapter?.notifyDataSetChanged()
        } else {
            // No member, or the current assignee picked again: clear the assignment
            entity?.assignee = null
            fragment.expandAdapter?.notifyDataSetChanged()
            ServiceBusiness.deleteAssignee(entity?.taskID)
        }
    }

    companion object {
        fun refreshRelatePeople(
            fragment: AssignToMeFragment,
            entity: TaskDetailEntity?
        ) {
            fragment.mPresenter.updateRelatePeople(entity)
        }
    }
}
