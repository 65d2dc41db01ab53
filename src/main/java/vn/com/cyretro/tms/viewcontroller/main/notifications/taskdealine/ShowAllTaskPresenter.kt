/*
 * Presenter for the near-deadline task list screen; it supplies a plain BaseModel and adds no
 * behaviour beyond what BasePresenter provides.
 */
package vn.com.cyretro.tms.viewcontroller.main.notifications.taskdealine

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter

class ShowAllTaskPresenter(view: IShowAllTask.IShowAllTaskView, compositeDisposable: CompositeDisposable) :
    BasePresenter<IShowAllTask.IShowAllTaskView, BaseModel>(view, compositeDisposable),
    IShowAllTask.IShowAllTaskPresenter {
    override fun createModel(): BaseModel {
        return BaseModel()
    }

}
