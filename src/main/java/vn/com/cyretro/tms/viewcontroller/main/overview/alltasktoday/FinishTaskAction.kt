/*
 * Finishes a task from the all-tasks-today list. After the FinishTask permission check,
 * checkDoneCustomFieldRequire must pass. Next, checkImplementWhenDoneTask receives a callback that
 * asks the user to confirm a proposed assignee, which ApplyAssigneeAction then applies. doneTask
 * is called right afterwards, not from that callback. Success reloads the list with getData and
 * lets MISACommon decide on the NPS survey. Failures show toasts.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.alltasktoday

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class FinishTaskAction(
    private val task: TaskDetailEntity,
    private val fragment: AllListTaskToDayFragment,
) : () -> (Unit) {
    override fun invoke() {
        checkAndDoneTask()
    }

    private fun checkAndDoneTask(){
        if (MISACommon.hasTaskPermissionV2(task,vn.com.cyretro.tms.entity.enums.TaskPermissionEnum.FinishTask,context = fragment.context)) {
            if (TaskBusiness.checkDoneCustomFieldRequire(task, fragment.requireContext())) {
                TaskBusiness.checkImplementWhenDoneTask(
                    fragment.requireContext(),
                    task
                ) {
                    // Arguments are passed by position: title, message, accept text, decline text
                    // and the accept action. The accept action copies the proposed assignee onto
                    // task.
                    DialogConfimrMessage.newInstance(
                        fragment.getString(R.string.title_task_no_implement),
                        fragment.getString(R.string.description_task_no_implement),
                        fragment.getString(R.string.accept),
                        fragment.getString(R.string.cancel_button),
                        ApplyAssigneeAction(
                            task,
                            it,
                            fragment
                        ),
                        colorTextAccept = R.drawable.bg_accept_blue_selector
                    ).show(
                        fragment.parentFragmentManager
                    )
                }
                TaskBusiness.doneTask(task = task,
                    apiCallback = object:ICallbackResponse<Any>{
                        // The list is reloaded first. The NPS check runs only while the fragment
                        // is attached to an activity.
                        override fun onSuccess(response: Any?) {
                            fragment.getData()
                            fragment.activity?.also {
                                MISACommon.checkShowNPS(it.supportFragmentManager,closeTaskSuccess = true)
                            }
                        }

                        override fun onFail(error: String?) {
                            error?.let {
                                MISACommon.showToastError(mActivity = fragment.mActivity,string = it)
                            }
                        }

                        // Integer errors are string resource ids read through the fragment. Null
                        // text errors above are dropped.
                        override fun onFail(error: Int) {
                            MISACommon.showToastError(mActivity = fragment.mActivity,fragment.getString(error))
                        }

                    })
            } else {
                fragment.showToastError(fragment.getString(R.string.no_permission))
            }
        }

    }
}
