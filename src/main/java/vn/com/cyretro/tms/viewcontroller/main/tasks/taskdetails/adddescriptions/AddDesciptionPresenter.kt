/*
 * Wires the add-description view to a fresh AddDesciptionModel through BasePresenter, with no
 * behaviour of its own.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adddescriptions

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BasePresenter

class AddDesciptionPresenter(
    view: IAddDescriptionView,
    disposable: CompositeDisposable
) : BasePresenter<IAddDescriptionView, AddDesciptionModel>(view, disposable),
    IAddDesciptionPresenter {

    /**
     * The base presenter calls this to get its model, and a new instance is built on each call.
     */
    override fun createModel(): AddDesciptionModel {
        return AddDesciptionModel()
    }

}
