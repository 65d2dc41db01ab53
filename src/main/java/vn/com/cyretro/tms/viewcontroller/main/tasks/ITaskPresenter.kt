/*
 * Declares the calls the task screen makes on its presenter: load tasks awaiting approval, load
 * task counts, and submit an approval or rejection.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

interface ITaskPresenter : IBasePresenter {

    fun getAllTaskNeedToApprove()

    fun getTaskCount()

    fun updateUserApproval(approval: Boolean, comment: String, taskDetail: TaskDetailEntity?)

}
