/*
 * Applies an assignee chosen from the search results. For a member, it copies userID and fullName
 * onto the task, redraws the list and asks TaskBusiness to update the assignee. It then posts a
 * TaskDetailUpdateEvent and, after 500 ms, has the presenter update related people. For null, it
 * clears both fields, redraws, and calls ServiceBusiness.deleteAssignee.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult

import android.os.Handler
import de.greenrobot.event.EventBus
import vn.com.cyretro.tms.business.ServiceBusiness
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class AssigneeChangeHandler(
    private val entity: TaskDetailEntity,
    private val fragment: SearchResultFragment
) : (Member?) -> Unit {
    override operator fun invoke(member: Member?) {
        if (member != null) {
            entity.assigneeID = member.userID
            entity.assigneeName = member.fullName

            fragment.adapter.notifyDataSetChanged()
            // Only failures produce feedback. A string error is shown as given, and an integer
            // error is resolved with getString as a string resource ID. Success does nothing,
            // since the list was already redrawn.
            TaskBusiness.updateAssignee(entity,
                object : ICallbackResponse<Any> {
                    override fun onSuccess(response: Any?) {}
                    override fun onFail(error: String?) {
                        error?.let {
                            MISACommon.showToastError(fragment.mActivity, it)
                        }
                    }

                    override fun onFail(error: Int) {
                        MISACommon.showToastError(
                            fragment.mActivity,
                            fragment.getString(error)
                        )
                    }
                })
            // The event is posted right after updateAssignee is called, without waiting for
            // onSuccess.
            EventBus.getDefault().post(TaskDetailUpdateEvent())

            // The 500 ms delay only spaces this call from the assignee update in time and does not
            // wait for that update's result. Handler() uses the calling thread's looper.
            Handler().postDelayed({
                fragment.mPresenter.updateRelatePeople(entity)
            }, 500)

        } else {
            entity.assigneeID = null
            entity.assigneeName = null
            fragment.adapter.notifyDataSetChanged()
            ServiceBusiness.deleteAssignee(entity.taskID)
        }
    }
}
