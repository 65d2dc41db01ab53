package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates

import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.tasks.TaskRepeatEntity

interface ITaskRepeateView : IBaseView {
    /**
     * API lấy chi tiết thành công
     */
    fun getRepeatSuccess(entity: TaskRepeatEntity?)

    /**
     * Cập nhật cấu hình lặp lại thành công
     */
    fun updateSuccess()

}
