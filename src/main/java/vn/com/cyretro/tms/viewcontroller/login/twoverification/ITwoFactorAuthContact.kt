/*
 * Pairs a view and a presenter contract for the two-factor login step: the presenter sends OTP and
 * token requests, and the view receives their outcomes through its callbacks.
 */
package vn.com.cyretro.tms.viewcontroller.login.twoverification

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.base.entity.ResendOTPEntity
import vn.com.cyretro.tms.entity.LoginWithOTPAnotherWay
import vn.com.cyretro.tms.entity.OTPEntity
import vn.com.cyretro.tms.entity.TokenEntity
import vn.com.cyretro.tms.entity.login.LoginResponse
import vn.com.cyretro.tms.entity.login.ObjectLogin

interface ITwoFactorAuthContact {
    interface ITwoFactorAuthView : IBaseView {
        /**
         * Both codes are nullable, so implementations must handle a missing value.
         */
        fun onErrorTwoFactorAuth(subCode: String?, errorCode: Int?)

        fun onSuccessLoginWithOTPAnotherWay(response: LoginWithOTPAnotherWay?)

        /**
         * Has an empty default body, so views may leave it out.
         */
        fun onSuccessLogin(hasTenant: Boolean, login: LoginResponse) {}

        fun onFail(error: String?)
    }

    interface ITwoFactorAuthPresenter : IBasePresenter {
        fun loginWithOTPAnotherWay(body: TokenEntity)

        fun resendOTP(body: ResendOTPEntity)

        fun onLoginWithOTP(login: ObjectLogin, body: OTPEntity)
    }
}
