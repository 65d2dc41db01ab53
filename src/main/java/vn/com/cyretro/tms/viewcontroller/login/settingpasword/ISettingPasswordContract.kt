/*
 * Pairs a view that receives success, invalid-password or unknown-error callbacks with a presenter
 * that accepts the new password through confirm.
 */
package vn.com.cyretro.tms.viewcontroller.login.settingpasword

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView

interface ISettingPasswordContract {
    interface IView : IBaseView {
        fun onSettingPasswordSucceed()
        fun passwordIncorrect()
        fun unknownError()
    }

    interface IPresenter : IBasePresenter {
        fun confirm(password : String)
    }
}
