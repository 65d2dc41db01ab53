/*
 * Presenter for the full-file screen. It binds IImageFullView to a plain BaseModel through
 * BasePresenter and adds only model creation.
 */
package vn.com.cyretro.tms.viewcontroller.viewimagefulls.details

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter

class ImageFullPresenter(view: IImageFullView, compositeDisposable: CompositeDisposable) : IImageFullPresenter,
    BasePresenter<IImageFullView, BaseModel>(view, compositeDisposable) {
    override fun createModel(): BaseModel {
        return BaseModel()
    }


}
