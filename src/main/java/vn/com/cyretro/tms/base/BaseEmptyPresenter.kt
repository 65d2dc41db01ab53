package vn.com.cyretro.tms.base

import io.reactivex.disposables.CompositeDisposable

/**
 * Presenter cho màn hình không gọi service riêng
 */
class BaseEmptyPresenter(view: IBaseView, compositeDisposable: CompositeDisposable) :
    BasePresenter<IBaseView, BaseModel>(view, compositeDisposable) {

    override fun createModel(): BaseModel {
        return BaseModel()
    }
}
