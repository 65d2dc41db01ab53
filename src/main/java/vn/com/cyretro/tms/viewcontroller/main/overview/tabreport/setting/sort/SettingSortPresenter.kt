/*
 * Sort-settings presenter that adds nothing to its base class except returning a new plain
 * BaseModel from createModel; view and disposable pass straight through.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter

class SettingSortPresenter(view: ISettingSort.ISettingSortView, compositeDisposable: CompositeDisposable) :
    BasePresenter<ISettingSort.ISettingSortView, BaseModel>(view, compositeDisposable), ISettingSort.ISettingSortPresenter {
    override fun createModel(): BaseModel {
        return BaseModel()
    }
}
