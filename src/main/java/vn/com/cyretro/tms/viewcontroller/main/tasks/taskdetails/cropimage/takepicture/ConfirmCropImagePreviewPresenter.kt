/*
 * Presenter for the photo confirmation screen, adding nothing to BasePresenter beyond supplying a
 * plain BaseModel.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.cropimage.takepicture

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter

class ConfirmCropImagePreviewPresenter(
    view: IConfirmCropImagePreview.IConfirmCropImagePreviewView,
    disposable: CompositeDisposable,
) :
    BasePresenter<IConfirmCropImagePreview.IConfirmCropImagePreviewView, BaseModel>(
        view,
        disposable
    ), IConfirmCropImagePreview.IConfirmCropImagePreviewPresenter {

    /**
     * No screen-specific model exists, so the base type is used directly.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }
}
