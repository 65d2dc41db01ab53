/*
 * Applies a member picked for a task in the quick-search list: a member becomes the task's
 * assignee and is sent to the presenter, with related people refreshed 500 ms later, while null
 * removes the assignee. Each branch changes the entity before notifying the adapter so the rows
 * redraw with the new values.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import android.os.Handler
import vn.com.cyretro.tms.business.ServiceBusiness
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

/**
 * Implements the (Member?) -> Unit function type, so it can be passed wherever such a callback is
 * expected.
 */
class ImplementerSelectCallback(
    private val taskDetail: TaskDetailEntity,
    private val fragment: QuickSearchFragment
) :
    (Member?) -> Unit {
    override fun invoke(member: Member?) {
        if (member != null) {
            taskDetail.assigneeID = member.userID
            taskDetail.assigneeName = member.fullName
            fragment.taskAdapter.notifyDataSetChanged()
            fragment.mPresenter.taskAssignee(this.taskDetail)
            // update the related people after a short delay
            Handler().postDelayed({
                // Handler() binds to the calling thread's Looper, so this runs on the thread that
                // invoked the callback.
                updateRelatePeopleDelayed(fragment, taskDetail)
            }, 500)
        } else {
            // The removal is requested by task ID before the local fields are cleared.
            ServiceBusiness.deleteAssignee(this.taskDetail.taskID)
            taskDetail.assigneeID = null
            taskDetail.assigneeName = null
            fragment.taskAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        private fun updateRelatePeopleDelayed(fragment: QuickSearchFragment, entity: TaskDetailEntity) {
            fragment.mPresenter.updateRelatePeople(entity)
        }
    }
}
