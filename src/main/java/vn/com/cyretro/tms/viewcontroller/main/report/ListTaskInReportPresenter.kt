/*
 * Presenter for the report task list, whose only override supplies a plain BaseModel as its model.
 */
package vn.com.cyretro.tms.viewcontroller.main.report

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.base.IBaseView

class ListTaskInReportPresenter(view: IBaseView, compositeDisposable: CompositeDisposable) :
    BasePresenter<IBaseView, BaseModel>(view, compositeDisposable) {

    /**
     * mô tả hàm tạo model
     */
    override fun createModel(): BaseModel {
        // Returns a fresh BaseModel on each call; nothing here configures it.
        return BaseModel()
    }
}
