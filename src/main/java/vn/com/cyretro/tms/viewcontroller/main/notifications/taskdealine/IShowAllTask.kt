package vn.com.cyretro.tms.viewcontroller.main.notifications.taskdealine

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView

/**
 * Hiển thị tất cả task sắp hết hạn
 */
interface IShowAllTask {
    interface IShowAllTaskPresenter : IBasePresenter{
    }

    interface IShowAllTaskView : IBaseView {
    }
}
