/*
 * Connects the custom-field filter view to the shared presenter base, supplying a plain BaseModel
 * because this screen has no model of its own.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter

class CustomFieldPresenter(
    view: ICustomFieldContact.ICustomFieldView,
    disposable: CompositeDisposable
) : BasePresenter<ICustomFieldContact.ICustomFieldView, BaseModel>(view, disposable),
    ICustomFieldContact.ICustomFieldPresenter {
    override fun createModel(): BaseModel {
        return BaseModel()
    }
}
