/*
 * Presenter contract for the "more" screen, which adds a device unregistration request.
 */
package vn.com.cyretro.tms.viewcontroller.main.more

import vn.com.cyretro.tms.base.IBasePresenter

interface IMorePresenter : IBasePresenter {
    fun unRegisterDevice()
}
