/*
 * Presenter for the two-factor login screen: each method sends one request through BaseModel and
 * passes the callback results to the view. The request goes out only when model is non-null. After
 * an OTP login succeeds, credentials, user, tokens and tenant data are stored in AppPreferences,
 * and the view is told whether a tenant must still be chosen. The two login calls hide the loading
 * dialog in onFinish.
 */
package vn.com.cyretro.tms.viewcontroller.login.twoverification

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.base.entity.ResendOTPEntity
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.LoginWithOTPAnotherWay
import vn.com.cyretro.tms.entity.OTPEntity
import vn.com.cyretro.tms.entity.TokenEntity
import vn.com.cyretro.tms.entity.login.LoginResponse
import vn.com.cyretro.tms.entity.login.ObjectLogin
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.utils.AppPreferences

class TwoFactorAuthPresenter(view : ITwoFactorAuthContact.ITwoFactorAuthView,disposable: CompositeDisposable) : BasePresenter<
        ITwoFactorAuthContact.ITwoFactorAuthView, BaseModel>(view,disposable),ITwoFactorAuthContact.ITwoFactorAuthPresenter {
    /**
     * Supplies the model used below; because every call uses model?., a null model means no
     * request is sent and no callback fires.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }
    override fun loginWithOTPAnotherWay(body: TokenEntity) {
        // Catches only exceptions thrown while the request is being built and started, such as
        // from the apiService call.
        try {
            model?.async(this, apiService.loginWithOTPAnotherWay(body),object :ICallbackResponse<LoginWithOTPAnotherWay>{
                override fun onFinish() {
                    super.onFinish()
                    view.hideDialogLoading()
                }

                override fun onSuccess(response: LoginWithOTPAnotherWay?) {
                    view.onSuccessLoginWithOTPAnotherWay(response)
                }

                override fun onFail(error: String?) {
                    view.onFail(error)
                }
            })
        }catch (e : java.lang.Exception){
            MISACommon.handleException(e)
        }
    }

    override fun onLoginWithOTP(login: ObjectLogin, body: OTPEntity) {
        try {
            model?.asyncLoginOTP(body,object : ICallbackResponse<LoginResponse>{
                override fun onFinish() {
                    super.onFinish()
                    view.hideDialogLoading()
                }
                override fun onSuccess(response: LoginResponse?) {
                    // Credentials are stored encrypted before the branch so both outcomes keep
                    // them, with a null name or password saved as an empty string.
                    AppPreferences.putStringEncrypt("CACHE_MISA_ID", login.userName?:"")
                    AppPreferences.putStringEncrypt("CACHE_PASSWORD", login.password?:"")
                    // The token is cached only for multi-tenant accounts, after getStringData
                    // transforms it; a null token stores null.
                    if (response?.data?.isMultiTenants == true){
                        AppPreferences.setString("CACHE_TOKEN", (response?.data?.accessToken)?.token?.let {
                            MISACommon.getStringData(
                                it
                            )
                        })
                    }
                    // Multi-tenant accounts with tenants to choose from keep the whole login data
                    if (response?.data?.isMultiTenants==true && (response?.data?.listTenant?.isNotEmpty() == true) ){
                        // The !! cannot fail here, because the condition above needed a non-null
                        // response. The view is notified before the caches below are written.
                        view.onSuccessLogin(true, response!!)
                        AppPreferences.setCacheUser(response?.data?.user?: User())
                        response?.data?.user?.misaIdToken?.let { AppPreferences.setCacheMisaIdToken(it) }
                        // The full login data is saved as JSON so the tenant choice can use it
                        // later.
                        AppPreferences.setString("LOGIN_DATA",
                            MISACommon.convertObjectToJsonString(response?.data!!)
                        )
                    }else{
                        AppPreferences.setCacheUser(response?.data?.user?: User())
                        response?.data?.user?.misaIdToken?.let { AppPreferences.setCacheMisaIdToken(it) }
                        AppPreferences.setString("COMPANY_CODE",response?.data?.user?.tenantCode)
                        // A null response is replaced by an empty LoginResponse so the view never
                        // gets null.
                        view.onSuccessLogin(false, response ?: LoginResponse())
                    }

                }

                override fun onErrorTwoFactorAuth(subCode: String?, errorCode: Int?) {
                    view.onErrorTwoFactorAuth(subCode, errorCode)
                }

                override fun onFail(error: String?) {
                    try {
                        // A null error reaches the view as an empty string, and any exception the
                        // view throws is handled here.
                        view.onFail(error?:"")
                    }catch (e : java.lang.Exception){
                        MISACommon.handleException(e)
                    }
                }

            })
        }catch (e : java.lang.Exception){
            MISACommon.handleException(e)
        }
    }

    /**
     * Sends the resend request; neither result reaches the view, and no dialog is hidden.
     */
    override fun resendOTP(body: ResendOTPEntity) {
        try {
            model?.async(this, apiService.resendOTP(body),object :ICallbackResponse<Any>{
                override fun onSuccess(response: Any?) {

                }

                override fun onFail(error: String?) {

                }
            })
        }catch (e : java.lang.Exception){
            MISACommon.handleException(e)
        }
    }
}
