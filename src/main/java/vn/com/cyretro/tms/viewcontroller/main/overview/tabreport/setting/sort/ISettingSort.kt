/*
 * Declares the presenter and view contracts for the sort settings screen, with no members beyond
 * the base interfaces.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView

interface ISettingSort {
    interface ISettingSortPresenter : IBasePresenter
    interface ISettingSortView : IBaseView

}
