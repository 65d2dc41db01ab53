/*
 * Binds IEditTaskNameView to a new EditTaskNameModel through BasePresenter, sharing the caller's
 * CompositeDisposable; it adds no other behavior.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.edittaskname

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.base.BasePresenter

class EditTaskNamePresenter(view: IEditTaskNameView, disposable: CompositeDisposable):
        BasePresenter<IEditTaskNameView,EditTaskNameModel>(view, disposable), IEditTaskNamePresenter {
    override fun createModel(): EditTaskNameModel {
        return EditTaskNameModel()
    }

}
