package vn.com.cyretro.tms.viewcontroller.main.overview.alltasktoday

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class AllListTaskToDayFragmentInitRcvOnDoneTaskClosure1x1x1x1(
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
            }

        })
    }
}
