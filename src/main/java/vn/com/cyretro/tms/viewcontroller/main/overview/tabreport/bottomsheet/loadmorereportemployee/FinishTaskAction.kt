/*
 * Marks a report task done from the employee sheet. After the FinishTask permission check it
 * starts checkImplementWhenDoneTask, whose callback offers to move the task to a proposed
 * assignee, and then sends doneTask at once. The assignee swap is saved with updateAssignee and
 * reverted if it fails; a finished task redraws the list and may show the NPS prompt.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportemployee

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class FinishTaskAction(private val entity: TaskDetailEntity, private val sheet: LoadMoreTaskReportBottomSheet) : () -> Unit {
    override fun invoke() {
        this.finishTask()
    }

    private fun finishTask() {
        if (MISACommon.hasTaskPermissionV2(entity, TaskPermissionEnum.FinishTask, sheet.context)) {
            // The lambda receives the task that carries the proposed assignee; it only opens a
            // confirm dialog, and nothing changes unless the user accepts.
            TaskBusiness.checkImplementWhenDoneTask(this.sheet.requireContext(), entity) { assignTask ->
                val dialog = DialogConfimrMessage.newInstance(
                    sheet.getString(R.string.title_task_no_implement),
                    sheet.getString(R.string.description_task_no_implement),
                    sheet.getString(R.string.accept),
                    sheet.getString(R.string.cancel_button),
                    {
                        // The old assignee values are kept so the onFail branch can put all three
                        // back.
                        val oldAssigneeID = this.entity.assigneeID
                        val oldAssigneeName = this.entity.assigneeName
                        val oldAssigneeEmail = this.entity.assigneeEmail
                        this.entity.assigneeID = assignTask.assigneeID
                        this.entity.assigneeName = assignTask.assigneeName
                        this.entity.assigneeEmail = assignTask.assigneeEmail
                        TaskBusiness.updateAssignee(this.entity, object : ICallbackResponse<Any> {
                            override fun onSuccess(response: Any?) {
                                // The entity already holds the new assignee, so success only needs
                                // a redraw.
                                sheet.adapter.notifyDataSetChanged()
                            }

                            override fun onFail(error: String?) {
                                entity.assigneeID = oldAssigneeID
                                entity.assigneeName = oldAssigneeName
                                entity.assigneeEmail = oldAssigneeEmail
                                sheet.adapter.notifyDataSetChanged()
                                MISACommon.showToastError(sheet.context, error)
                            }
                        })
                    },
                    null,
                    R.drawable.bg_accept_blue_selector
                )
                dialog.show(sheet.childFragmentManager)
            }
           // doneTask is sent right after checkImplementWhenDoneTask is started, not from inside
           // its callback, so finishing does not wait for the assignee dialog.
           TaskBusiness.doneTask(this.entity, null, object :
                ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                   sheet.adapter.notifyDataSetChanged()
                   sheet.activity?.let { MISACommon.checkShowNPS(it.supportFragmentManager, true) }
                }

                // The Int form is a string resource id, resolved with getString before the toast.
                override fun onFail(error: Int) {
                    error.let { MISACommon.showToastError(sheet.requireContext(), sheet.getString(it)) }
                }

                override fun onFail(error: String?) {
                    error?.let { MISACommon.showToastError(sheet.requireContext(), it) }
                }
            })
        } else {
            sheet.showToastError(sheet.getString(R.string.no_permission))
        }
    }

}
