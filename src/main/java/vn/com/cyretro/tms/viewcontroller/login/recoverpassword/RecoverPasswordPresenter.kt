/*
 * Sends a password-recovery request for a user name and turns the reply into view callbacks. The
 * request shows the loading dialog and posts a JSON body with a UserName field on the IO
 * scheduler, with results observed on the main thread. Each outcome hides the dialog again. A
 * reply with success true goes to onRecoverPasswordSucceed; a false reply or a stream error goes
 * to onRecoverPasswordFail.
 */
package vn.com.cyretro.tms.viewcontroller.login.recoverpassword

import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.common.MISACommon

class RecoverPasswordPresenter(
    view: IRecoverPasswordContract.IView,
    disposable: CompositeDisposable
) :
    BasePresenter<IRecoverPasswordContract.IView, BaseModel>(view, disposable),
    IRecoverPasswordContract.IPresenter {

    /**
     * yêu cầu server khôi phục mật khẩu cho tài khoản
     * @param userName: tài khoản (email / số điện thoại)
     */
    override fun recoverPassword(userName: String) {
        try {
            view.showDialogLoading()
            val body = JsonObject()
            body.addProperty("UserName", userName)
            // Adding the subscription to compositeDisposable lets the owner dispose of it, after
            // which no callback reaches the view.
            compositeDisposable.add(
                apiService.recoverPassword(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableObserver<BaseAppResponse<Any>>() {
                        override fun onNext(response: BaseAppResponse<Any>) {
                            view.hideDialogLoading()
                            if (response.success) {
                                view.onRecoverPasswordSucceed(response.userMessage)
                            } else {
                                view.onRecoverPasswordFail(response.userMessage)
                            }
                        }

                        override fun onError(e: Throwable) {
                            view.hideDialogLoading()
                            // Passing null makes the view show its generic error string instead of
                            // any exception detail.
                            view.onRecoverPasswordFail(null)
                        }

                        override fun onComplete() {

                        }
                    })
            )
        } catch (e: Exception) {
            // Reached if building or subscribing throws synchronously; the dialog shown above is
            // hidden so it does not stay on screen.
            view.hideDialogLoading()
            MISACommon.handleException(e)
        }
    }

    override fun createModel(): BaseModel {
        return BaseModel()
    }
}
