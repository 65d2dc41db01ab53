package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.entity.tasks.TaskRepeatEntity

interface ITaskRepeatePresenter : IBasePresenter {
    /**
     * Lấy chi tiết set up lặp lại công việc
     */
    fun getRepeat(id: Int?)

    /**
     * Cập nhật set cấu hình lặp lại của công việc
     */
    fun updateRepeat(repeatEntity: TaskRepeatEntity?)
}
