/*
 * Contract pairing the photo confirmation fragment with its presenter; both sides only inherit the
 * base interfaces.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.cropimage.takepicture

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView

interface IConfirmCropImagePreview {
    interface IConfirmCropImagePreviewView : IBaseView
    interface IConfirmCropImagePreviewPresenter : IBasePresenter
}
