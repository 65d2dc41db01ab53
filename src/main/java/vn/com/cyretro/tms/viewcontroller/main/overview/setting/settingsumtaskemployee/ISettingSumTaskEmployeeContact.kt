/*
 * Defines the view and presenter pair: the presenter's getAllProject answers through the view's
 * getAllProjectSuccess with a list of DataDepartmentEntity, or through onFailed when the request
 * fails.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.setting.settingsumtaskemployee

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity

interface ISettingSumTaskEmployeeContact {
    interface ISettingSumTaskEmployeeView : IBaseView {
        fun getAllProjectSuccess(listData: ArrayList<DataDepartmentEntity>)
        fun onFailed()
    }

    interface ISettingSumTaskEmployeePresenter : IBasePresenter {
        fun getAllProject()

    }
}
