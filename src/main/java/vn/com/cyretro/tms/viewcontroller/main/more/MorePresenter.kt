/*
 * Presenter for the more screen that calls the task API for three things: whether to show a
 * feedback entry, registering a push token, and unregistering the current token.
 * checkShowFeedBackTabMore subscribes to the API observable itself and delivers results on the
 * main thread; errors are ignored. The two device calls go through the model's async helper with
 * callbacks, so nothing is sent while model is null. A successful registration clears the
 * NEED_REGISTER_DEVICE preference, and a failed unregistration is passed to the view.
 */
package vn.com.cyretro.tms.viewcontroller.main.more

import android.util.Log
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.SurveyResponse
import vn.com.cyretro.tms.entity.push.DeviceParamEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.AppPreferences

class MorePresenter(view: IMoreView, compositeDisposable : CompositeDisposable) :
    BasePresenter<IMoreView, MoreModel>(view, compositeDisposable), IMorePresenter {


    /**
     * Runs consumer only for a successful response whose survey data is canceled and not finished:
     * isCanceled true with isFinished false invokes it, while isFinished null or true does not.
     */
    fun checkShowFeedBackTabMore(consumer: () -> Unit) {
        try {
            val observable = TaskAPIClient.newInstance().checkShowNPS("")
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : Observer<SurveyResponse> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: SurveyResponse) {
                    if (t.success) {
                        // A null anywhere in the chain gives false, so a missing flag counts as
                        // not canceled.
                        val tempCanceled = t.data?.data?.isCanceled == true
                        // Comparing with false means a null isFinished yields false; only an
                        // explicit false counts as unfinished.
                        val isNotFinished = t.data?.data?.isFinished == false
                        if (tempCanceled && isNotFinished) {
                            consumer.invoke()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    fun registerDevice(token: String) {
        val device = DeviceParamEntity(token, 1, null)
        model?.async(this, TaskAPIClient.newInstance().registerDevice(device), object : ICallbackResponse<Any> {
            override fun onSuccess(response: Any?) {
                Log.i("RegisterDevice", "Success")
                // ChooseCompanyFragment.checkRegisterDevice reads this same key with a default of
                // true, so clearing it stops that path from registering again.
                AppPreferences.setBoolean("NEED_REGISTER_DEVICE", false)
            }

            override fun onFail(error: String?) {
                Log.i("RegisterDevice", "Fail: " + error)
            }
        })
    }

    override fun unRegisterDevice() {

        try {
            // If the token is null or empty, nothing is sent and the view is not notified.
            val token = FirebaseInstanceId.getInstance().token
            if (!MISACommon.isNullOrEmpty(token)) {
                val device = DeviceParamEntity(DeviceToken = token)
                model?.async(this, TaskAPIClient.newInstance().unRegisterDevice(device), object : ICallbackResponse<Any> {
                    override fun onSuccess(response: Any?) {
                        Log.i("unRegisterDevice", "Success")
                    }

                    override fun onFail(error: String?) {
                        Log.i("unRegisterDevice", "Fail: " + error)
                        // Only this failure path reaches the view; success is just logged.
                        view.onFailRemoveDevice(error)
                    }
                })
            }

        } catch (ex: Exception) {
            // An exception here, including one from reading the token, is handled locally, and the
            // view hears nothing.
            MISACommon.handleException(ex)
        }
    }

    override fun createModel(): MoreModel {
        return MoreModel()
    }
}
