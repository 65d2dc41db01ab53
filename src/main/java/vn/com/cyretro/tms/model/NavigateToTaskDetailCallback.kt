/*
 * Acts on the answer to a permission check for viewing a task. When the answer is true, the task
 * detail screen opens. Inside an AloneFragmentActivity it is added as a fragment whose callback
 * forwards the custom-field-changed flag to callBack. From any other BaseActivity a new
 * AloneFragmentActivity is started with a bundle carrying taskID, type and the comment ID from
 * extraData. A false or null answer shows a not-permitted error toast.
 */
package vn.com.cyretro.tms.model

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.activitites.BaseActivity
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.notification.ExtraData
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

class NavigateToTaskDetailCallback(
    private val activity: BaseActivity<*>,
    private val taskID: Int?,
    private val type: String?,
    private val extraData: ExtraData?,
    private val callBack: (Boolean) -> Unit,
) : ICallbackResponse<Boolean> {
    override fun onSuccess(response: Boolean?) {
        if (response == true) {
            if (activity is AloneFragmentActivity) {
                activity.addFragment(
                    TaskDetailFragment.newInstance(
                        taskID!!, returnListUpdateDetailInput = true, type,
                        object : TaskDetailFragment.CallBackFragment {
                            override fun callBackFragment(isChangeCustomFieldValue: Boolean) {
                                callBack.invoke(isChangeCustomFieldValue)
                            }
                        })
                )
            } else {
                AloneFragmentActivity.with(activity)
                    .parameters(TaskDetailFragment.newBundle(taskID, type, extraData?.taskCommentID))
                    .start(TaskDetailFragment::class.java)
            }
        } else {
            MISACommon.showToastError(activity, activity.getString(R.string.not_permision_view_task))
        }
    }

    override fun onFail(error: Int) {

    }

    override fun onFail(error: String?) {

    }
}
