/*
 * Applies the assignee proposed by source to taskDetail. It is used as the accept action of the
 * finish-task confirmation. The three assignee fields are copied before the request is sent.
 * Success only redraws the adapter; any failure clears the fields and reports the message.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.alltasktoday

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class ApplyAssigneeAction(
    private val taskDetail: TaskDetailEntity,
    private val source: TaskDetailEntity,
    private val fragment: AllListTaskToDayFragment,
) : () -> Unit {

    override fun invoke() = applyAssigneeChange()

    private fun applyAssigneeChange() {
        taskDetail.assigneeID = source.assigneeID
        taskDetail.assigneeName = source.assigneeName
        taskDetail.assigneeEmail = source.assigneeEmail
        TaskBusiness.updateAssignee(taskDetail, object : ICallbackResponse<Any> {
            override fun onSuccess(response: Any?) {
                fragment.mAdapter?.notifyDataSetChanged()
            }

            override fun onFail(error: String?) {
                // checkImplementWhenDoneTask proposes the user only for a task without an assignee (and has already set it)
                taskDetail.assigneeID = null
                taskDetail.assigneeName = null
                taskDetail.assigneeEmail = null
                fragment.mAdapter?.notifyDataSetChanged()
                error?.let { MISACommon.showToastError(mActivity = fragment.mActivity, string = it) }
            }

            // The resource id becomes its string, or null when the fragment has no context, and
            // then takes the string path. That path still clears the fields but shows no toast for
            // null.
            override fun onFail(error: Int) = onFail(fragment.context?.getString(error))

        })
    }
}
