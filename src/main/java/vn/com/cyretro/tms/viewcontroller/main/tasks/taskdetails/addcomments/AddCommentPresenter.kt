/*
 * Binds the add-comment view to an AddCommentModel through BasePresenter, which receives the view
 * and the CompositeDisposable from the caller.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addcomments

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BasePresenter

class AddCommentPresenter (view: IAddCommentView, disposable : CompositeDisposable)
    : BasePresenter<IAddCommentView, AddCommentModel>(view, disposable), IAddCommentPresenter{
    /**
     * Each call builds a new empty AddCommentModel.
     */
    override fun createModel(): AddCommentModel {
        return AddCommentModel()
    }
}
