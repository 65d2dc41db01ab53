/*
 * Defines the view and presenter roles for password recovery. The presenter takes a user name and
 * reports back through the view's success or failure callback, each carrying a possibly null
 * message.
 */
package vn.com.cyretro.tms.viewcontroller.login.recoverpassword

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView

interface IRecoverPasswordContract {
    interface IView : IBaseView {
        fun onRecoverPasswordSucceed(message: String?)
        fun onRecoverPasswordFail(message: String?)
    }

    interface IPresenter : IBasePresenter {
        fun recoverPassword(userName: String)
    }
}
