/*
 * Runs RxJava requests that return a BaseAppResponse on the io scheduler and reports the results
 * on the main thread through an optional ICallbackResponse. async first checks MISACommon.isAllow
 * and the network, then subscribes and sends each response to the success or failure callbacks. On
 * an HTTP 401, handleError posts a token-refresh event and schedules the same request to be
 * subscribed again.
 */
package vn.com.cyretro.misapoint.base

import android.content.Context
import android.os.Handler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.BaseAppResponse
import vn.com.cyretro.misapoint.data.event.OnRefreshToken

open class BaseModel(var context: Context) {

    fun <D> async(
        compositeDisposable: CompositeDisposable,
        observable: Observable<BaseAppResponse<D>>,
        apiCallback: ICallbackResponse<D>? = null
    ) {
        try {
            // If isAllow is false, no callback runs at all, not even onFinish.
            if (MISACommon.isAllow()) {
                // When offline, onStart is skipped, but onFinish still closes the call.
                if (!MISACommon.checkNetworkWithToast(context)) {
                    apiCallback?.onErrorNetwork()
                    apiCallback?.onFinish()
                }
                else {
                    apiCallback?.onStart()
                    // Adding the subscription to the caller's container lets the caller cancel the
                    // request when it disposes that container.
                    compositeDisposable.addAll(
                        observable.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object : DisposableObserver<BaseAppResponse<D>?>() {
                                override fun onNext(response: BaseAppResponse<D>) {
                                    // The sub code is reported for every response, before success
                                    // is checked.
                                    apiCallback?.onHandleSubCode(response.subCode)
                                    if (response.success) {
                                        apiCallback?.onSuccess(response.data)
                                    } else {
                                        apiCallback?.onFail(response.errorCode)
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    // onFinish runs before any retry, so a retried call gets a
                                    // second onStart and onFinish pair.
                                    apiCallback?.onError(e)
                                    apiCallback?.onFinish()
                                    // Retry the request after the token has been refreshed
                                    handleError(e) {
                                        // This adds to handleError's own 2000 ms delay, so the
                                        // retry starts about 4000 ms after the error.
                                        Handler().postDelayed({
                                            async(compositeDisposable, observable, apiCallback)
                                        }, 2000)
                                    }
                                }

                                override fun onComplete() {
                                    apiCallback?.onFinish()
                                }
                            })
                    )
                }
            }
        }
        catch (e:Exception)
        {
            MISACommon.handleException(e)
        }
    }

    /**
     * Locks on this BaseModel instance, so calls from the same model run one at a time.
     */
    @Synchronized
    fun handleError(throwable: Throwable, callBackRefresh: () -> Unit) {
        try {
            // Only HTTP 401 leads to a refresh and retry; other errors stop after onError.
            if (throwable is HttpException) {
                if (throwable.code() == 401) {
                    // Bắn sự kiện refresh token
                    EventBus.getDefault().post(OnRefreshToken())
                    Handler().postDelayed({
                        callBackRefresh()
                    }, 2000)
                }
            }
        }
        catch (e:Exception)
        {
            MISACommon.handleException(e)
        }
    }
}
