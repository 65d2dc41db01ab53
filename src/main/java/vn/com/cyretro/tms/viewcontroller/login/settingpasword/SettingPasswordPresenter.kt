/*
 * Sends a new password to the server and turns the reply into view callbacks. A loading dialog is
 * shown first, then the changePassword request runs on the IO scheduler and its result comes back
 * on the main thread. The response body is parsed as a LoginResponse, whose success flag and sub
 * code pick the callback. The subscription is added to the shared CompositeDisposable, so it can
 * be disposed together with the presenter's other work.
 */
package vn.com.cyretro.tms.viewcontroller.login.settingpasword

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.login.LoginResponse
import vn.com.cyretro.tms.service.ServiceRetrofit

class SettingPasswordPresenter(
    view: ISettingPasswordContract.IView,
    disposable: CompositeDisposable
) :
    BasePresenter<ISettingPasswordContract.IView, BaseModel>(view, disposable),
    ISettingPasswordContract.IPresenter {
    override fun confirm(password: String) {
        view.showDialogLoading()
        compositeDisposable.add(
            ServiceRetrofit.newInstance().changePassword(password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Response<ResponseBody>>() {
                    // The dialog is hidden before parsing, so it closes on every outcome. A
                    // missing body becomes the text "null" through toString, and parsing still
                    // runs on it.
                    override fun onNext(t: Response<ResponseBody>) {
                        view.hideDialogLoading()
                        try {
                            val response = MISACommon.convertJsonToObject(
                                t.body()?.string().toString(), LoginResponse::class.java
                            )
                            if (response.success) view.onSettingPasswordSucceed()
                            else {
                                // Sub code 3 means the current password was rejected
                                if (response.subCode == 3) {
                                    view.passwordIncorrect()
                                } else {
                                    // Any failed response whose sub code is not 3 takes this path.
                                    view.unknownError()
                                }
                            }
                        } catch (e: Exception) {
                            // The catch also covers exceptions thrown by the view callbacks inside
                            // the try.
                            e.printStackTrace()
                            view.unknownError()
                        }
                    }

                    // Transport and HTTP-level failures are not told apart here; each one shows
                    // the generic error.
                    override fun onError(e: Throwable) {
                        view.hideDialogLoading()
                        view.unknownError()
                    }

                    // Nothing is left to do here, because the single response is handled
                    // completely in onNext.
                    override fun onComplete() {

                    }

                })
        )
    }

    /**
     * The presenter never reads this model, since confirm calls ServiceRetrofit directly.
     */
    override fun createModel(): BaseModel {
        return BaseModel()
    }
}
