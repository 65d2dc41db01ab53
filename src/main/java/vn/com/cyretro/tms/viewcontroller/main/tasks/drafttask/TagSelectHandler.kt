package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import vn.com.cyretro.tms.entity.tasks.TaskTagEntity

object TagSelectHandler : (TaskTagEntity?) -> Unit {
    /**
     * Không xử lý gì khi chọn tag
     */
    override fun invoke(tag: TaskTagEntity?) {
    }
}
