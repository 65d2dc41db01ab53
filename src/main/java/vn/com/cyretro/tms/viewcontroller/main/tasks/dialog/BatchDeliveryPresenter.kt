/*
 * Binds an IBatchDeliveryView and its CompositeDisposable to BasePresenter, backed by a plain
 * BaseModel, and adds no logic of its own.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.dialog

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter

class BatchDeliveryPresenter(view: IBatchDeliveryContact.IBatchDeliveryView, disposable: CompositeDisposable) : BasePresenter<IBatchDeliveryContact.IBatchDeliveryView,BaseModel>(view,disposable),IBatchDeliveryContact.IBatchDeliveryPresenter {
    /**
     * Each call constructs a new BaseModel rather than reusing a shared one.
     */
    override fun createModel(): BaseModel {
       return BaseModel()
    }

}
