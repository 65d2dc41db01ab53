/*
 * Shows a confirmation dialog before moving a task to the assignee of another task given to
 * invoke. On accept it copies that assignee onto the sheet's task, saves it with updateAssignee,
 * and restores the old values if that fails.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportsumtask

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class NotImplementConfirmHandler(
    private val sheet: LoadMoreReportSumTaskBottomSheet, private val task: TaskDetailEntity
) : (TaskDetailEntity) -> Unit {
    override fun invoke(it: TaskDetailEntity) {
            val fragment =
                DialogConfimrMessage.newInstance(
                    sheet.getString(R.string.title_task_no_implement),
                    sheet.getString(R.string.description_task_no_implement),
                    sheet.getString(R.string.accept),
                    sheet.getString(R.string.cancel_button),
                    {
                        // On accept, take over the assignee from the given task and save it
                        val oldAssigneeID = task.assigneeID
                        // The previous values are kept so onFail can restore all three fields.
                        val oldAssigneeName = task.assigneeName
                        val oldAssigneeEmail = task.assigneeEmail
                        task.assigneeID = it.assigneeID
                        task.assigneeName = it.assigneeName
                        task.assigneeEmail = it.assigneeEmail
                        TaskBusiness.updateAssignee(task, object : ICallbackResponse<Any> {
                            // The fields are restored and the list redrawn before the error toast,
                            // so the row shows the old assignee again.
                            override fun onFail(error: String?) {
                                task.assigneeID = oldAssigneeID
                                task.assigneeName = oldAssigneeName
                                task.assigneeEmail = oldAssigneeEmail
                                sheet.adapter.notifyDataSetChanged()
                                MISACommon.showToastError(sheet.context, error)
                            }

                            // The fields were set before the request, so success only needs a
                            // redraw.
                            override fun onSuccess(response: Any?) {
                                sheet.adapter.notifyDataSetChanged()
                            }

                        })
                    },
                    null,
                    R.drawable.bg_accept_blue_selector
                )
            fragment.show(sheet.parentFragmentManager)

    }

}
