/*
 * Applies an assignee picked in the task dialog to the task entity and its report sheet. A member
 * sets the assignee, redraws the sheet's list and saves the change through TaskBusiness. Half a
 * second later it asks the sheet's presenter to refresh the task's related people. Null removes
 * the assignee via ServiceBusiness and redraws.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportemployee

import android.os.Handler
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.business.ServiceBusiness
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class AssigneeConsumer(
    private val entity: TaskDetailEntity,
    private val sheet: LoadMoreTaskReportBottomSheet
) : Function1<Member?, Unit> {

    override fun invoke(it: Member?) {
        if (it != null) {
            entity.assignee = it

            // The list is redrawn before the server replies, so the new assignee shows even if the
            // update fails.
            sheet.adapter.notifyDataSetChanged()
            TaskBusiness.updateAssignee(entity, object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {

                }

                override fun onFail(error: String?) {
                    if (error != null) {
                        MISACommon.showToastError(sheet.requireContext(), error)
                    }
                }

                override fun onFail(errorID: Int) {
                    MISACommon.showToastError(sheet.requireContext(), sheet.getString(errorID))
                }
            })

            /**
             * Cập nhật người liên quan của task sau khi thay đổi assignee
             */
            Handler().postDelayed({ refreshRelatePeople(sheet, entity) }, 500L)
        } else {
            // Null means the assignee was cleared: the server delete is issued first, then the
            // local field is reset.
            ServiceBusiness.deleteAssignee(entity.taskID)
            entity.assignee = null
            sheet.adapter.notifyDataSetChanged()
        }
    }

    /**
     * Hàm cập nhật người liên quan của công việc
     * entity: detail của công việc
     */
    private fun refreshRelatePeople(sheet: LoadMoreTaskReportBottomSheet, entity: TaskDetailEntity) {
        sheet.mPresenter?.updateRelatePeople(entity)
    }
}
