/*
 * Changes a task's end date from the all-tasks-today list. It returns early with a no-permission
 * toast when EditEndDate is missing. The date dialog starts from the task's current range. The
 * chosen range goes through processHasDelayTime, whose trailing lambda applies it. That lambda
 * sets timeRange and redraws the adapter before calling updateDueDate. The list therefore shows
 * the new date even if the request fails, in which case only a toast appears.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.alltasktoday

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog

class ChangeEndTimeAction(
    private val taskDetail: TaskDetailEntity,
    private val fragment: AllListTaskToDayFragment,
) : () -> Unit {

    override fun invoke() = showEndDateDialog()

    private fun showEndDateDialog() {
        if (!MISACommon.hasTaskPermissionV2(taskDetail, TaskPermissionEnum.EditEndDate, fragment.context)) {
            fragment.showToastError(fragment.getString(R.string.no_permission))
            return
        }
        // The consumer ignores its selection-type argument and uses only the range.
        FormDateDialog()
            .setTaskDetail(taskDetail)
            .setCurrentTimeSelected(taskDetail.timeRange)
            .setConsumer { timeRange, _ ->
                TaskBusiness.processHasDelayTime(
                    timeRange,
                    fragment.fragmentManager,
                    taskDetail
                ) {
                    taskDetail.timeRange = timeRange
                    fragment.mAdapter?.notifyDataSetChanged()
                    TaskBusiness.updateDueDate(
                        taskDetail,
                        timeRange,
                        object : ICallbackResponse<Any> {
                            override fun onSuccess(response: Any?) {
                            }

                            // Integer errors are resource ids read through the fragment. Null text
                            // errors below show nothing.
                            override fun onFail(error: Int) {
                                MISACommon.showToastError(
                                    fragment.mActivity,
                                    fragment.getString(error)
                                )
                            }

                            override fun onFail(error: String?) {
                                if (error != null) {
                                    MISACommon.showToastError(fragment.mActivity, error)
                                }
                            }
                        }
                    )
                }
            }
            .show(fragment.parentFragmentManager)
    }
}
