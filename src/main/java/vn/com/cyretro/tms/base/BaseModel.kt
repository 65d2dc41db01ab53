/*
 * Runs RxJava service calls on the io scheduler and delivers results on the Android main thread
 * through an ICallbackResponse. On its normal paths, the private subscribe checks the network
 * first, then calls onStart, then onSuccess or onFail according to the response's success flag,
 * and ends with onFinish. The public variants differ only in where the CompositeDisposable comes
 * from and in how the failure text for onFail is built. asyncLoginOTP follows the same order, but
 * it also stores the session id and reports server failures through onErrorTwoFactorAuth.
 */
package vn.com.cyretro.tms.base

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.base.entity.BaseResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.OTPEntity
import vn.com.cyretro.tms.entity.login.LoginResponse
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.ServiceRetrofit
import vn.com.cyretro.tms.utils.AppPreferences

/**
 * Model cơ sở: gọi service bất đồng bộ và trả kết quả về callback trên main thread
 */
open class BaseModel {

    /**
     * Gọi service, disposable được giữ trong compositeDisposable của presenter
     */
    fun <T> async(
        presenter: BasePresenter<*, *>,
        observable: Observable<out BaseAppResponse<*>?>?,
        apiCallback: ICallbackResponse<T>? = null
    ) {
        // This uses the presenter's compositeDisposable, so the call is disposed together with
        // that presenter's other subscriptions.
        async(presenter.compositeDisposable, observable, apiCallback)
    }

    fun <T> async(
        compositeDisposable: CompositeDisposable,
        observable: Observable<out BaseAppResponse<*>?>?,
        apiCallback: ICallbackResponse<T>? = null
    ) {
        // The failure text comes from errorOf: the validateInfo text when present and non-empty,
        // otherwise the server's user message.
        subscribe(compositeDisposable, observable, apiCallback) { response ->
            errorOf(response)
        }
    }

    /**
     * Thêm thành viên: khi thất bại trả về danh sách ValidateInfo (json) để màn hình đọc thông tin giấy phép
     */
    fun <T> asyncAddMember(
        presenter: BasePresenter<*, *>,
        observable: Observable<out BaseAppResponse<*>?>?,
        apiCallback: ICallbackResponse<T>? = null
    ) {
        // Unlike async, the failure text is validateInfo's text whenever validateInfo is present,
        // even if it is empty, and null when it is absent. The user message is never used here.
        subscribe(presenter.compositeDisposable, observable, apiCallback) { response ->
            response.validateInfo?.toString()
        }
    }

    /**
     * Xóa file: khi thất bại trả về mã lỗi (ValidateInfo json hoặc thông báo của server)
     */
    fun <T> asyncDeleteFile(
        presenter: BasePresenter<*, *>,
        observable: Observable<out BaseAppResponse<*>?>?,
        apiCallback: ICallbackResponse<T>? = null
    ) {
        // This fails the same way as async, but the disposable comes from the presenter.
        subscribe(presenter.compositeDisposable, observable, apiCallback) { response ->
            errorOf(response)
        }
    }

    /**
     * Đăng nhập bằng mã OTP (xác thực 2 bước)
     */
    fun asyncLoginOTP(body: OTPEntity, apiCallback: ICallbackResponse<LoginResponse>?) {
        try {
            // When offline, isNetworkAvailable has already called onErrorNetwork and onFinish, so
            // onStart never runs.
            if (!isNetworkAvailable(apiCallback)) {
                return
            }
            apiCallback?.onStart()
            // The request runs on the io scheduler while onNext runs on the main thread, so
            // callbacks may touch views.
            ServiceRetrofit.newInstance().loginWithOTP(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<LoginResponse>() {
                    override fun onNext(response: LoginResponse) {
                        try {
                            if (response.success) {
                                // The session id passes through AppPreferences.encrypt before it
                                // is stored under COOKIE. Without a session id, null is passed
                                // instead.
                                AppPreferences.setString(
                                    "COOKIE",
                                    response.data?.user?.sessionID?.let { AppPreferences.encrypt(it) }
                                )
                                apiCallback?.onSuccess(response)
                            } else {
                                // The sub code text is preferred as the message; only when it is
                                // empty is the server's user message sent instead. The numeric
                                // subCode is passed alongside in both cases.
                                apiCallback?.onErrorTwoFactorAuth(
                                    if (response.errorSubCode().isEmpty()) response.userMessage
                                    else response.errorSubCode(),
                                    response.subCode
                                )
                            }
                        } catch (e: Exception) {
                            MISACommon.handleException(e)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // A transport error calls onError, then onFail with the localized
                        // application error string, then onFinish. onComplete never follows
                        // onError, so onFinish runs once.
                        apiCallback?.onError(e)
                        apiCallback?.onFail(TMSApplication.mInstance.getString(R.string.ApplicationError))
                        apiCallback?.onFinish()
                    }

                    override fun onComplete() {
                        apiCallback?.onFinish()
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun isNetworkAvailable(apiCallback: ICallbackResponse<*>?): Boolean {
        // Offline handling calls onErrorNetwork then onFinish, and the false result tells the
        // caller to stop before onStart.
        if (!MISACommon.checkNetworkWithToast(TMSApplication.mInstance.applicationContext)) {
            apiCallback?.onErrorNetwork()
            apiCallback?.onFinish()
            return false
        }
        return true
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> subscribe(
        compositeDisposable: CompositeDisposable,
        observable: Observable<out BaseAppResponse<*>?>?,
        apiCallback: ICallbackResponse<T>?,
        error: (BaseResponse) -> String?
    ) {
        try {
            if (!isNetworkAvailable(apiCallback)) {
                return
            }
            // A null observable fails at once with onFail(null) and onFinish, without onStart.
            if (observable == null) {
                apiCallback?.onFail(null)
                apiCallback?.onFinish()
                return
            }
            apiCallback?.onStart()
            compositeDisposable.add(
                (observable as Observable<BaseAppResponse<*>>)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableObserver<BaseAppResponse<*>>() {
                        override fun onNext(response: BaseAppResponse<*>) {
                            try {
                                // handleSubCode sees every response, successful or not, before
                                // onSuccess or onFail is called.
                                apiCallback?.handleSubCode(response.subCode)
                                if (response.success) {
                                    // data is cast to T without a check, so a type mismatch
                                    // surfaces only where the callback uses the value.
                                    apiCallback?.onSuccess(response.data as T?)
                                } else {
                                    apiCallback?.onFail(error(response))
                                }
                            } catch (e: Exception) {
                                // An exception thrown by a callback is caught here, so the stream
                                // still reaches onComplete and onFinish.
                                MISACommon.handleException(e)
                            }
                        }

                        // Unlike asyncLoginOTP, no onFail follows a transport error here; the
                        // callback gets only onError and onFinish.
                        override fun onError(e: Throwable) {
                            apiCallback?.onError(e)
                            apiCallback?.onFinish()
                        }

                        override fun onComplete() {
                            apiCallback?.onFinish()
                        }
                    })
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Lỗi trả cho onFail: danh sách ValidateInfo (json) nếu server trả về, nếu không thì thông báo của server
     */
    private fun errorOf(response: BaseResponse): String? {
        val validateInfo = response.validateInfo
        // For example, an empty validateInfo falls back to userMessage, while a one-element
        // validateInfo is returned through its toString.
        return if (validateInfo != null && validateInfo.size() > 0) validateInfo.toString()
        else response.userMessage
    }
}
