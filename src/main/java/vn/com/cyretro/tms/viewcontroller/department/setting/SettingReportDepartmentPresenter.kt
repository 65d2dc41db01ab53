/*
 * Connects an ISettingReportDepartmentView and a CompositeDisposable to BasePresenter and adds no
 * methods of its own.
 */
package vn.com.cyretro.tms.viewcontroller.department.setting

import io.reactivex.disposables.CompositeDisposable

import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter

class SettingReportDepartmentPresenter(
    view: ISettingReportDepartment.ISettingReportDepartmentView,
    compositeDisposable: CompositeDisposable
) : BasePresenter<ISettingReportDepartment.ISettingReportDepartmentView, BaseModel>(
    view,
    compositeDisposable
),
    ISettingReportDepartment.ISettingReportDepartmentPresenter {
    /**
     * Gives the base presenter a new BaseModel each time it is called.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }

}
