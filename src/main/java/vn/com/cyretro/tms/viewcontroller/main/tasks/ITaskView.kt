/*
 * Declares the callbacks the task presenter makes on the screen. The list callback also gets an
 * empty list on failure, and the count callback gets only the first returned entry.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.tasks.TaskCountDataEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

interface ITaskView : IBaseView {

    fun getAllTaskNeedToApproveSuccess(listAllTaskNeedApprove: ArrayList<TaskDetailEntity>)

    fun getTaskCountSuccess(data: TaskCountDataEntity?)

    fun onApprovalOrRejectSuccess(taskID: Int?)

    fun onApprovalOrRejectFailed()

}
