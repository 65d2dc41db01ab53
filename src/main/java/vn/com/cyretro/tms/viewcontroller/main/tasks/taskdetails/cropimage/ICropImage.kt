/*
 * View and presenter contracts for the crop screen, adding nothing to the base interfaces.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.cropimage

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView

interface ICropImage {
    interface IICropImageView : IBaseView

    interface ICropImagePresenter : IBasePresenter
}
