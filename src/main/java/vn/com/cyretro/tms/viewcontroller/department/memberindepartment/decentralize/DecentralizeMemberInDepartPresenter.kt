/*
 * Wires the member-decentralization view contract to a plain BaseModel, handing the view and
 * CompositeDisposable to BasePresenter and adding no behaviour of its own.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment.decentralize

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter

/**
 * Description: Presenter phân quyền thành viên trong phòng ban
 */
class DecentralizeMemberInDepartPresenter(view: IDecentralizeMemberInDepartContract.IDecentralizeMemberInDepartView,
                                          disposable: CompositeDisposable
)
    :
    BasePresenter<IDecentralizeMemberInDepartContract.IDecentralizeMemberInDepartView, BaseModel>(view, disposable),
    IDecentralizeMemberInDepartContract.IDecentralizeMemberInDepartPresenter {
    /**
     * Each call builds a new BaseModel, so this presenter needs no model subclass of its own.
     */
    override fun createModel(): BaseModel = BaseModel()
}
