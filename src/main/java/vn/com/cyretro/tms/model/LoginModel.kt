/*
 * Signs a user in against the remote service and, when the account belongs to several tenants,
 * finishes the sign-in for a chosen tenant. Both methods check the network, call a Retrofit
 * endpoint and parse the raw body into a response entity. They report back only through the given
 * ICallbackResponse. login wipes AppPreferences and MISACache first, then stores the encrypted
 * user name, password and session ID. loginWithTenant only replaces the stored session ID, so it
 * relies on the stored values that login left in place.
 */
package vn.com.cyretro.tms.model

import android.util.Log

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import okhttp3.ResponseBody

import retrofit2.Response

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.choosecompany.RequestTenantLogin
import vn.com.cyretro.tms.entity.login.LoginResponse
import vn.com.cyretro.tms.entity.login.ObjectLogin
import vn.com.cyretro.tms.entity.login.TernantResponse
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.ServiceRetrofit
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.CacheEnvironment
import vn.com.cyretro.tms.utils.MISACache

/**
 * Has no fields of its own; all state lives in the shared stores AppPreferences, MISACache,
 * CacheEnvironment and ServiceRetrofit.
 */
class LoginModel : BaseModel() {

    /**
     * Đăng nhập
     */
    fun login(
        objectLogin: ObjectLogin,
        iCallbackResponse: ICallbackResponse<LoginResponse>
    ) {
        // When offline, only onFinish is called and nothing stored is cleared.
        if (!MISACommon.checkNetworkWithToast(TMSApplication.mInstance.applicationContext)) {
            iCallbackResponse.onFinish()
            return
        }

        try {
            // Clearing happens before the request, so a previous user's credentials and cookie are
            // gone even if this login then fails.
            AppPreferences.clear()
            MISACache.getInstance().clearAll()
            // The request runs on the io scheduler and results arrive on the main thread, so
            // callbacks may update the UI directly.
            ServiceRetrofit.newInstance()
                .login(objectLogin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<Response<ResponseBody>?> {
                    override fun onSubscribe(d: Disposable) {
                        Log.e("===onSubscribe", "onSubscribe")
                    }

                    override fun onNext(response: Response<ResponseBody>) {
                        try {
                            // A null body becomes the text "null" through toString before it is
                            // parsed.
                            val loginResponse =
                                MISACommon.convertJsonToObject(
                                    response.body()?.string()
                                        .toString(), LoginResponse::class.java
                                )
                            // A failed response with subCode 1, 17 or 22 ends here through
                            // accountError with that code and countFail, which is 0 when data or
                            // countFail is null.
                            if (!loginResponse.success) {
                                if (loginResponse.subCode == 1) {
                                    iCallbackResponse.accountError(1, loginResponse.data?.countFail?: 0)
                                    return
                                } else if (loginResponse.subCode == 17) {
                                    iCallbackResponse.accountError(17, loginResponse.data?.countFail?: 0)
                                    return
                                } else if (loginResponse.subCode == 22) {
                                    iCallbackResponse.accountError(22, loginResponse.data?.countFail?: 0)
                                    return
                                }
                            }
                            // Success is also taken when subCode is 9 or isMultiTenants has any
                            // value. For example, success false, subCode 5 and isMultiTenants
                            // false still reach onSuccess.
                            if (loginResponse.success || loginResponse.subCode == 9 || loginResponse.data?.isMultiTenants != null) {
                                // User name and password are saved encrypted. The cookie is saved
                                // encrypted, or as null when the response has no sessionID.
                                AppPreferences.setString("CACHE_MISA_ID", AppPreferences.encrypt(objectLogin.userName!!))
                                AppPreferences.setString("CACHE_PASSWORD", AppPreferences.encrypt(objectLogin.password!!))
                                AppPreferences.setString("COOKIE", loginResponse.data?.user?.sessionID?.let { AppPreferences.encrypt(it) })
                                iCallbackResponse.onSuccess(loginResponse)
                            } else if (loginResponse.subCode == 8) {
                                iCallbackResponse.onTwoFactorAuth(loginResponse)
                            } else {
                                // Uses the generic application error text when errorSubCode gives
                                // an empty string.
                                iCallbackResponse.onFail(
                                    if (loginResponse.errorSubCode().isEmpty())
                                        TMSApplication.mInstance.getString(
                                            R.string.ApplicationError
                                        )
                                    else loginResponse.errorSubCode()
                                )
                                // A rejected login drops the held API service and the stored
                                // environment URL.
                                ServiceRetrofit.setApiService(null)
                                CacheEnvironment.clearByKey("URL_ENVIRONMENT")
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                            ServiceRetrofit.setApiService(null)
                            CacheEnvironment.clearByKey("URL_ENVIRONMENT")
                        }
                    }

                    // A transport error reports the generic message, resets the service and
                    // environment, and then passes the error and callback on to handleError.
                    override fun onError(e: Throwable) {
                        iCallbackResponse.onFail(
                            TMSApplication.mInstance.getString(
                                R.string.ApplicationError
                            )
                        )
                        CacheEnvironment.clearByKey("URL_ENVIRONMENT")
                        ServiceRetrofit.setApiService(null)
                        MISACommon.handleError(e, iCallbackResponse)
                    }

                    override fun onComplete() {}
                })
        } catch (e: Exception) {
            // Exceptions raised while building or subscribing the call also reset the service and
            // environment.
            MISACommon.handleException(e)
            CacheEnvironment.clearByKey("URL_ENVIRONMENT")
            ServiceRetrofit.setApiService(null)
        }
    }

    /**
     * Đăng nhập khi có tenant
     */
    fun loginWithTenant(
        objectLogin: RequestTenantLogin,
        iCallbackResponse: ICallbackResponse<TernantResponse>
    ) {
        // Unlike login, being offline returns here without calling any callback.
        if (!MISACommon.checkNetworkWithToast(TMSApplication.mInstance.applicationContext)) {
            return
        }
        try {
            ServiceRetrofit.newInstance()
                .loginWithTenant(objectLogin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<Response<ResponseBody>?> {

                    override fun onSubscribe(d: Disposable) {
                    }

                    // Only the cookie is updated on success, and newline characters are removed
                    // from the encrypted session ID. The credentials saved by login stay as they
                    // are.
                    override fun onNext(response: Response<ResponseBody>) {
                        val ternantResponse =
                            MISACommon.convertJsonToObject(response.body()?.string().toString(), TernantResponse::class.java)
                        if (ternantResponse.success) {
                            AppPreferences.setString("COOKIE", ternantResponse.ternantData?.user?.sessionID?.let { AppPreferences.encrypt(it) }?.replace("\n","" ))
                            iCallbackResponse.onSuccess(ternantResponse)
                        }
                        else
                        {
                            // The failure text comes from the response's own getErrorMessage.
                            iCallbackResponse.onFail(ternantResponse.getErrorMessage())
                        }
                    }

                    // Unlike login, an error here keeps the held API service and the environment
                    // URL.
                    override fun onError(e: Throwable) {
                        iCallbackResponse.onFail(
                            TMSApplication.mInstance.getString(
                                R.string.ApplicationError
                            )
                        )
                        MISACommon.handleError(e, iCallbackResponse)
                    }

                    override fun onComplete() {

                    }
                })
        } catch (e: Exception) {
            // Setup exceptions go only to handleException and leave the stores untouched.
            MISACommon.handleException(e)
        }
    }
}
