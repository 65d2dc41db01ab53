/*
 * Checks with the server whether an app update is required, registers a push token for the device,
 * and marks notifications as viewed. The update check subscribes directly to a Retrofit request
 * and reports a boolean to the view. The other three calls go through model.async with an
 * ICallbackResponse callback. Those calls use a safe call on model, so they do nothing when it is
 * null. Only device registration acts on its result, by clearing a stored preference flag.
 */
package vn.com.cyretro.tms.viewcontroller.main

import android.util.Log
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.CheckRequireUpdateParamEntity
import vn.com.cyretro.tms.entity.push.DeviceParamEntity
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.ServiceRetrofit
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.IMainContract
import vn.com.cyretro.tms.viewcontroller.main.overview.OverviewModel

class MainPresenter(view: IMainContract.IMainView, disposable: CompositeDisposable) :
    BasePresenter<IMainContract.IMainView, OverviewModel>(view, disposable),
    IMainContract.IMainPresenter {

    override fun checkRequireUpdate() {
        val context = TMSApplication.mInstance.applicationContext
        // With no network the method returns without calling the view at all, so the view gets no
        // result in that case.
        if (MISACommon.checkNetworkWithToast(context)) {
            try {
                // The request runs on an io thread and its callbacks run on the main thread, so
                // the view methods are called on the UI thread. The surrounding try only catches
                // exceptions thrown while building or subscribing; request failures arrive through
                // onError instead.
                ServiceRetrofit.newInstance()
                    .checkRequireUpdate(
                        CheckRequireUpdateParamEntity(
                            "1"
                        )
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : Observer<BaseAppResponse<Any>> {
                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                        // Example: success=false with subCode=100 reports true, while success=true
                        // with code=99 reports false, because the success flag is checked first.
                        override fun onNext(t: BaseAppResponse<Any>) {
                            // A failed response with sub code 100 or code 99 means an update is required
                            if (!t.success && (t.subCode == 100 || t.code == 99)) {
                                view.checkRequireUpdateSuccess(true)
                            } else {
                                view.checkRequireUpdateSuccess(false)
                            }
                        }

                        // Any network or parsing error is reported the same way as "no update
                        // required".
                        override fun onError(e: Throwable) {
                            view.checkRequireUpdateSuccess(false)
                        }

                    })
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

    }

    /**
     * Sends the push token to the server for this device.
     */
    override fun registerDevice(token: String) {
        val entity = DeviceParamEntity(token, 1, null)
        model?.async(
            this,
            TaskAPIClient.newInstance().registerDevice(entity),
            object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                    Log.i("RegisterDevice", "Success")
                    // The flag is cleared only on success; a failed call leaves it as it was.
                    AppPreferences.setBoolean("NEED_REGISTER_DEVICE", false)
                }

                override fun onFail(error: String?) {
                    Log.i("RegisterDevice", "Fail: $error")
                }

            })
    }

    /**
     * Fire-and-forget: both callbacks ignore the result, so the view is never told whether marking
     * the notification as viewed succeeded.
     */
    override fun updateNotificationIsViewed(id: String) {
        try {
            model?.async(
                this,
                apiService.updateNotificationViewed(id),
                object : ICallbackResponse<Any> {
                    override fun onSuccess(response: Any?) {

                    }

                    override fun onFail(error: String?) {
                    }

                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Same as updateNotificationIsViewed but calls the by-push endpoint, and its result is
     * likewise ignored.
     */
    override fun updateNotificationIsViewedByPush(id: String) {
        try {
            model?.async(
                this,
                apiService.updateNotificationViewedByPush(id),
                object : ICallbackResponse<Any> {
                    override fun onSuccess(response: Any?) {

                    }

                    override fun onFail(error: String?) {
                    }

                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun createModel(): OverviewModel {
        return OverviewModel()
    }

}
