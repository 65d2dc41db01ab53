/*
 * Contract for choosing departments in report settings: the presenter's getAllProject answers the
 * view through getAllProjectSuccess with the built list, or through onFailed.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.department

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity

interface ISelectDepartmentSettingContact {
    interface ISelectDepartmentSettingView : IBaseView {
        fun getAllProjectSuccess(listData: ArrayList<DataDepartmentEntity>)
        fun onFailed()
    }

    interface ISelectDepartmentSettingPresenter : IBasePresenter {
        fun getAllProject()
    }
}
