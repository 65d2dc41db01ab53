/*
 * Drives the login screen by sending login, tenant-login, permission and push-device requests
 * through the model's callback-based calls and turning each outcome into a call on the view. A
 * successful login caches the user, the encrypted credentials and the raw response in
 * AppPreferences, then tells the view whether a tenant still has to be chosen. The later tenant
 * login overwrites the cached user. The first task permission is kept in
 * TMSApplication.permissionItemEntity. Most methods route exceptions to
 * MISACommon.handleException, and several also hide the loading dialog on failure so it does not
 * stay on screen.
 */
package vn.com.cyretro.tms.viewcontroller.login

import android.util.Log
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.choosecompany.RequestTenantLogin
import vn.com.cyretro.tms.entity.login.LoginResponse
import vn.com.cyretro.tms.entity.login.ObjectLogin
import vn.com.cyretro.tms.entity.login.TernantResponse
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.permission.PermissionDataEntity
import vn.com.cyretro.tms.entity.push.DeviceParamEntity
import vn.com.cyretro.tms.model.LoginModel
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.AppPreferences

/**
 * The model type argument is nullable, so every request goes through model?. and is skipped
 * without any view callback when model is null.
 */
class LoginPresenter(view: ILoginContact.ILoginView, compositeDisposable: CompositeDisposable) :
    BasePresenter<ILoginContact.ILoginView, LoginModel?>(view, compositeDisposable), ILoginContact.ILoginPresenter {

    override fun getAllPermissionLogin() {
        try {
            model?.async(this, TaskAPIClient.newInstance().getAllPermission(),
                object : ICallbackResponse<PermissionDataEntity> {
                    override fun onSuccess(responseObject: PermissionDataEntity?) {
                        // Only the first taskPermission entry is kept. A null response, or a null
                        // or empty list, stores null, yet the view still receives the whole
                        // response.
                        TMSApplication.permissionItemEntity =
                            if (responseObject != null) {
                                responseObject.taskPermission?.getOrNull(0)
                            } else {
                                null
                            }
                        view.onSuccessPermission(responseObject)
                    }

                    override fun onFail(message: String?) {
                        view.onFailPermission(TMSApplication.mInstance.getString(R.string.company_no_permission_access))
                    }

                    // Reports the same no-permission message as onFail, but only this path also
                    // hides the loading dialog.
                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        view.onFailPermission(TMSApplication.mInstance.getString(R.string.company_no_permission_access))
                        view.hideDialogLoading()
                    }

                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun getAllPermissionTenant(permission: TernantResponse?) {
        try {
            // The result is handled by TenantPermissionHandler, which gets the tenant response and
            // this presenter.
            model?.async(this, TaskAPIClient.newInstance().getAllPermission(),
                TenantPermissionHandler(permission, this))
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun login(login: ObjectLogin) {
        try {
            model?.login(login, object : ICallbackResponse<LoginResponse> {
                override fun onFail(message: String?) {
                    try {
                        // A null failure message reaches the view as an empty string.
                        view.onFail(message ?: "")
                    } catch (e: Exception) {
                        MISACommon.handleException(e)
                    }
                }

                override fun onError(throwable: Throwable) {
                    view.hideDialogLoading()
                }

                override fun onSuccess(loginResponse: LoginResponse?) {
                    // The cached user is replaced only when the response carries one. misaIdToken
                    // is written only when non-null, so any earlier cached token stays otherwise.
                    if (loginResponse?.data?.user != null) {
                        AppPreferences.cacheUser = loginResponse.data?.user ?: User()
                        loginResponse.data?.user?.misaIdToken?.let {
                            AppPreferences.cacheMisaIdToken = it
                        }
                    }

                    // Credentials are saved even when the response is null. Null fields are
                    // encrypted as empty strings.
                    AppPreferences.setString("CACHE_MISA_ID", AppPreferences.encrypt(login.userName ?: ""))
                    AppPreferences.setString("CACHE_PASSWORD", AppPreferences.encrypt(login.password ?: ""))

                    // The full response is stored as JSON for later steps. null is passed when
                    // there is no response.
                    AppPreferences.setString(
                        "RESPONSE_LOGIN", if (loginResponse == null) {
                            null
                        } else {
                            MISACommon.convertObjectToJson(loginResponse)
                        }
                    )

                    // CACHE_TOKEN is written here only for multi-tenant accounts, using the token
                    // after MISACommon.getStringData.
                    if (loginResponse?.data?.isMultiTenants == true) {
                        val token = loginResponse.data?.accessToken?.token
                        val dataToken = if (token != null) {
                            MISACommon.getStringData(token)
                        } else {
                            null
                        }

                        AppPreferences.setString("CACHE_TOKEN", dataToken)
                    }

                    // Example: isMultiTenants true with two tenants gives onSuccessLogin(true) and
                    // stores LOGIN_DATA for choosing a tenant. isMultiTenants true with an empty
                    // list falls to the else branch and is treated like a single tenant. data is
                    // non-null inside the branch because the condition already checked it.
                    if (loginResponse?.data?.isMultiTenants == true && loginResponse.data?.listTenant?.isNotEmpty() == true) {
                        view.onSuccessLogin(true, loginResponse)
                        AppPreferences.setString(
                            "LOGIN_DATA",
                            MISACommon.convertObjectToJsonString(loginResponse.data!!)
                        )
                    } else {
                        // A null response is replaced by an empty LoginResponse so the view always
                        // gets an object. Company code and name then come from the logged-in user.
                        view.onSuccessLogin(false, loginResponse ?: LoginResponse())

                        AppPreferences.setString("COMPANY_CODE", loginResponse?.data?.user?.tenantCode)
                        AppPreferences.setString("COMPANY_NAME", loginResponse?.data?.user?.tenantName)

                        // The tax code is written only when non-empty, so an earlier stored value
                        // survives otherwise.
                        if (loginResponse?.data?.user?.tax?.isNotEmpty() == true) {
                            AppPreferences.setString("COMPANY_TAX_CODE", loginResponse.data?.user?.tax)
                        }
                    }
                }

                // Status 1 reports a missing account, 17 a wrong password with countError passed
                // on, and 22 a locked account. Any other status only hides the dialog.
                override fun accountError(status: Int, countError: Int) {
                    view.hideDialogLoading()
                    when (status) {
                        1 -> view
                            .onAccountNotExist()

                        17 -> view.onPasswordIncorrect(countError)

                        22 -> view.onAccountHasBeenLocked()

                        else -> {
                        }
                    }
                }

                // Unlike onSuccess, this stores CACHE_TOKEN whether or not the account is
                // multi-tenant, then stores the response. It hands the original login object to
                // the view.
                override fun onTwoFactorAuth(loginResponse: LoginResponse?) {
                    val token = loginResponse?.data?.accessToken?.token
                    AppPreferences.setString(
                        "CACHE_TOKEN", if (token != null) {
                            MISACommon.getStringData(token)
                        } else {
                            null
                        }
                    )

                    AppPreferences.setString(
                        "RESPONSE_LOGIN", if (loginResponse == null) {
                            null
                        } else {
                            MISACommon.convertObjectToJson(loginResponse)
                        }
                    )

                    view.onTwoFactorAuth(login)
                }

                // Hides the loading dialog once the request finishes, in addition to the hides in
                // onError and the catch block.
                override fun onFinish() {
                    super.onFinish()
                    view.hideDialogLoading()
                }
            })
        } catch (e: Exception) {
            view.hideDialogLoading()
            MISACommon.handleException(e)
        }
    }

    override fun onLoginWithTenant(objectLogin: RequestTenantLogin) {
        try {
            model?.loginWithTenant(
                objectLogin,
                object : ICallbackResponse<TernantResponse> {
                    override fun onSuccess(t: TernantResponse?) {
                        view.hideDialogLoading()
                        // The tenant is accepted only when the user's applications list contains
                        // "Task". Any other successful response is reported as no permission, and
                        // the cached user is left unchanged.
                        if (t?.ternantData?.user?.applications?.contains("Task") == true) {
                            val user = t.ternantData?.user

                            //set Cache User
                            AppPreferences.cacheUser = user ?: User()

                            t.ternantData?.user?.misaIdToken?.let {
                                AppPreferences.cacheMisaIdToken = it
                            }

                            view.onSuccessTenant()
                        } else {
                            view.onFail(TMSApplication.mInstance.getString(R.string.company_no_permission_access))
                        }
                    }

                    override fun onFail(msg: String?) {
                        try {
                            view.hideDialogLoading()
                            // With a null or empty message the dialog is hidden but the view gets
                            // no failure callback.
                            if (msg?.isNotEmpty() == true) {
                                view.onFail(TMSApplication.mInstance.getString(R.string.company_no_permission_access))
                            }
                        } catch (e: Exception) {
                            MISACommon.handleException(e)
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        view.hideDialogLoading()
                    }

                    override fun onFinish() {
                        view.hideDialogLoading()
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
            view.hideDialogLoading()
        }
    }

    /**
     * Supplies a new LoginModel each time it is called.
     */
    override fun createModel(): LoginModel {
        return LoginModel()
    }

    /**
     * Đăng ký device
     *
     * @param token
     */
    fun registerDevice(token: String) {
        // No try/catch here, unlike the other requests, so an exception while building the call
        // reaches the caller. The result goes to RegisterDeviceHandler.
        val entity = DeviceParamEntity(token, 1, null)
        model?.async(this,
            TaskAPIClient.newInstance().registerDevice(entity),
            RegisterDeviceHandler())
    }

    fun unRegisterDevice() {
        try {
            // Uses the current Firebase instance-id token. When it is null or empty nothing is
            // sent and the view gets neither success nor failure.
            val deviceId = FirebaseInstanceId.getInstance().token
            if (!MISACommon.isNullOrEmpty(deviceId)) {
                // The token goes in the third constructor argument here, whereas registerDevice
                // passes its token as the first.
                val entity = DeviceParamEntity(null, null, deviceId)
                model?.async(this,
                    TaskAPIClient.newInstance().unRegisterDevice(entity),
                    object : ICallbackResponse<Any> {
                        // Only this success path tells the view the device was removed. Failures
                        // pass the server message through unchanged, possibly null.
                        override fun onSuccess(nothing: Any?) {
                            Log.i("unRegisterDevice", "Success")
                            view.onSuccessRemoveDevice()
                        }

                        override fun onFail(message: String?) {
                            Log.i("unRegisterDevice", "Fail: $message")
                            view.onFailRemoveDevice(message)
                        }
                    })
            }
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }
}
