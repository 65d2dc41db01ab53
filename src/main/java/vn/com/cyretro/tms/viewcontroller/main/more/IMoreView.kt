/*
 * Callbacks that the presenter uses to report the result of removing the device.
 */
package vn.com.cyretro.tms.viewcontroller.main.more

import vn.com.cyretro.tms.base.IBaseView

interface IMoreView : IBaseView {
    fun onSuccessRemoveDevice()
    fun onFailRemoveDevice(error: String?)
}
