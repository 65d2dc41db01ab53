package vn.com.cyretro.tms.viewcontroller.department.memberindepartment.addmember

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter

/**
 * Adds nothing beyond a plain BaseModel. The fragment creates it in getPresenter with its own
 * CompositeDisposable.
 */
class OrganizationPresenter(view: IOrganizationContract.IOrganizationView, disposable: CompositeDisposable)
    :BasePresenter<IOrganizationContract.IOrganizationView, BaseModel>(view, disposable), IOrganizationContract.IOrganizationPresenter {
    override fun createModel():BaseModel {
        return BaseModel()
    }
}
