/*
 * Presenter for the crop screen that supplies only a plain BaseModel and adds nothing beyond
 * BasePresenter; the cropping itself happens in the fragment.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.cropimage

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter

class CropImagePresenter(view: ICropImage.IICropImageView,
                                 disposable: CompositeDisposable) : BasePresenter<ICropImage.IICropImageView, BaseModel>(view, disposable),
    ICropImage.ICropImagePresenter{

    override fun createModel(): BaseModel {
        return BaseModel()
    }
}
