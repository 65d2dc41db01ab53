/*
 * Starts an assignee change for a task in the today-summary child list. With EditAssignee
 * permission it asks the presenter for the task's detail, and AssigneeDetailHandler continues from
 * there; without it, it shows a no-permission toast.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class ChangeAssigneeAction(
    private val entity: TaskDetailEntity,
    private val fragment: ChildSumTaskTodayFragment
) : (() -> Unit) {

    /**
     * invoke only forwards to checkAndEditAssignee, so callers can use either entry point.
     */
    override fun invoke() {
        checkAndEditAssignee()
    }

    fun checkAndEditAssignee() {
        if (MISACommon.hasTaskPermissionV2(
                entity,
                TaskPermissionEnum.EditAssignee,
                fragment.context
            )
        ) {
            // Lấy lại chi tiết task trước khi mở dialog chọn người thực hiện
            fragment.mPresenter.getDetailSubtask(entity.taskID, AssigneeDetailHandler(entity, fragment))
        } else {
            fragment.showToastError(fragment.getString(R.string.no_permission))
        }
    }
}
