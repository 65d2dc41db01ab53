/*
 * Contract between the report-settings screen and its presenter: each presenter request answers
 * through one of the view callbacks below.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.overview.tabreport.SaveSettingReportParam

interface ISettingReport {
    interface ISettingReportView : IBaseView {

        fun getAllProjectSuccess(listData: ArrayList<DataDepartmentEntity>)

        fun saveReportSettingSuccess()

        /**
         * Shared by both requests and given no error text, so the view cannot tell which one
         * failed.
         */
        fun onFailed()

    }

    interface ISettingReportPresenter : IBasePresenter {

        fun getAllProject(projectStatus: Int)

        fun saveReportSetting(param: SaveSettingReportParam?)
    }
}
