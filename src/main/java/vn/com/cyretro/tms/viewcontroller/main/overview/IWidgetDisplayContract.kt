/*
 * Defines the contract for showing or hiding widgets. The view's only callback, onSuccessUserInfo,
 * carries no data. The presenter toggles one MobileWidgetItem at a time and takes user options as
 * a Gson JsonObject.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import com.google.gson.JsonObject

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.login.MobileWidgetItem

/**
 * Hien thi traem / an
 */
interface IWidgetDisplayContract {

    interface IWidgetDisplayView : IBaseView {
        fun onSuccessUserInfo()
    }

    interface IWidgetDisplayPresenter : IBasePresenter {
        fun getUserInfo()
        fun setVisibleItem(item: MobileWidgetItem)
        fun updateUserOption(param: JsonObject)
    }
}
