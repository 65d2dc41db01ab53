/*
 * Groups a presenter contract and a view contract, each extending its base interface without
 * adding members.
 */
package vn.com.cyretro.tms.viewcontroller.department.setting

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView

interface ISettingReportDepartment {
    interface ISettingReportDepartmentPresenter : IBasePresenter {
    }

    interface ISettingReportDepartmentView : IBaseView {
    }
}
