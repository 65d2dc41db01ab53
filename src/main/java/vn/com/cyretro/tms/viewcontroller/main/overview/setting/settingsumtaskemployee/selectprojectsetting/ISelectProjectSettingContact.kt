/*
 * Defines the contract between the project-selection presenter, which loads the project list, and
 * its view, which receives either the list or a failure.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.setting.settingsumtaskemployee.selectprojectsetting

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity

interface ISelectProjectSettingContact {
    interface ISelectProjectSettingPresenter:IBasePresenter{
        fun getAllProject()
    }
    interface ISelectProjectSettingView:IBaseView{
        fun getAllProjectSuccess(listData: ArrayList<DataDepartmentEntity>)
        /**
         * Takes no message, so the view learns only that loading failed.
         */
        fun onFailed()


    }
}
