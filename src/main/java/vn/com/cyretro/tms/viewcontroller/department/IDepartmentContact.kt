/*
 * Pairs the presenter and view contracts for the department screen. The presenter starts the
 * loads, and the view receives the title, the empty state, errors and a toolbar refresh.
 */
package vn.com.cyretro.tms.viewcontroller.department

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView

interface IDepartmentContact {
    interface IDepartmentPresenter : IBasePresenter {
        fun getAllDepartmentAndProjectOfThose(departmentID: Int?, callback: DepartmentFragment.ILoadProjectInDepartmentCallback)
        fun getDepartmentByID(id: Int)
    }

    interface IDepartmentView : IBaseView {
        fun setTitleDepartment(department:String)
        fun onNoData()
        fun onErrorGetReport(error: String?)
        fun validateButtonToolbarRight()
    }
}
