/*
 * Presenter for the task summary view, built on the generic base presenter with the view and
 * disposable container and adding no behaviour of its own.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter

class SumTaskTodayPresenter(view: ISumTaskTodayContact.ISumTaskTodayView, disposable: CompositeDisposable) :
    BasePresenter<ISumTaskTodayContact.ISumTaskTodayView, BaseModel>(view, disposable),
    ISumTaskTodayContact.ISumTaskTodayPresenter {
    /**
     * Returns a new plain BaseModel on each call, so this screen uses no model of its own.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }


}
