/*
 * Finishes a task from the overview screen once the FinishTask permission check passes. First it
 * hands the task to checkImplementWhenDoneTask with a callback that asks the user to confirm a
 * proposed assignee. On accept, that callback sends the assignee and rolls it back if the request
 * fails. doneTask is then called straight away, not from that callback, so the finish request does
 * not wait for the confirmation. A successful finish notifies the fragment and lets MISACommon
 * decide whether to show the NPS survey.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class FinishTaskAction(private val task: TaskDetailEntity, private val fragment: OverviewFragment) : () -> Unit {
    private fun checkAndDoneTask() {
        if (MISACommon.hasTaskPermissionV2(task, TaskPermissionEnum.FinishTask,fragment.context)) {
            TaskBusiness.checkImplementWhenDoneTask(
                fragment.requireContext(),
                task,
                { it: TaskDetailEntity ->
                    val dialog = DialogConfimrMessage.newInstance(
                        title = fragment.getString(R.string.title_task_no_implement),
                        message = fragment.getString(R.string.description_task_no_implement),
                        acceptText = fragment.getString(R.string.accept),
                        declineText = fragment.getString(R.string.cancel_button),
                        acceptConsumer = {
                            val oldAssigneeID = task.assigneeID
                            val oldAssigneeName = task.assigneeName
                            val oldAssigneeEmail = task.assigneeEmail
                            task.assigneeID = it.assigneeID
                            task.assigneeName = it.assigneeName
                            task.assigneeEmail = it.assigneeEmail
                            TaskBusiness.updateAssignee(
                                task,
                                object : ICallbackResponse<Any> {
                                    // Only redraws the list, because the task already holds the
                                    // proposed assignee.
                                    override fun onSuccess(data: Any?) {
                                        fragment.listAdapter.notifyDataSetChanged()
                                    }

                                    // Restores the three assignee fields saved before the change,
                                    // redraws the list so the previous assignee shows again, and
                                    // then shows the error.
                                    override fun onFail(error: String?) {
                                        task.assigneeID = oldAssigneeID
                                        task.assigneeName = oldAssigneeName
                                        task.assigneeEmail = oldAssigneeEmail
                                        fragment.listAdapter.notifyDataSetChanged()
                                        MISACommon.showToastError(fragment.context, error)
                                    }
                                })
                        },
                        colorTextAccept = R.drawable.bg_accept_blue_selector
                    )
                    dialog.show(fragment.parentFragmentManager)
                }
            )
            //Gọi api thực hiện hoàn thành 1 công việc
            TaskBusiness.doneTask(task, apiCallback = object : ICallbackResponse<Any> {
                // The fragment is told first. checkShowNPS then runs with the activity's fragment
                // manager and is skipped when the fragment has no activity.
                override fun onSuccess(`object`: Any?) {
                    fragment.onSuccessDoneTask()
                    fragment.activity?.supportFragmentManager?.let {
                        MISACommon.checkShowNPS(it, true)
                    }
                }

                // Null text errors are dropped without a toast.
                override fun onFail(err: String?) {
                    err?.let {
                        MISACommon.showToastError(fragment.mActivity, it)
                    }
                }

                // Integer errors are string resource ids resolved through the fragment.
                override fun onFail(resError: Int) {
                    MISACommon.showToastError(
                        fragment.mActivity,
                        fragment.getString(resError)
                    )
                }

            })
        } else {
            fragment.showToastError(fragment.getString(R.string.no_permission))
        }
    }

    override fun invoke() {
        checkAndDoneTask()
    }

}
