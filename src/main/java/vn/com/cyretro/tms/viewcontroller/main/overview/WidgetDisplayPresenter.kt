/*
 * Sends the widget screen's network requests and reports back to its view. getUserInfo fetches the
 * user on the io scheduler, stores the user in app preferences and then calls the view's
 * onSuccessUserInfo on the main thread. setVisibleItem and updateUserOption go through the model's
 * async helper and post a WidgetChangeEvent on the default EventBus only on success; failures are
 * ignored.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import android.annotation.SuppressLint
import com.google.gson.JsonObject
import de.greenrobot.event.EventBus
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.login.MobileWidgetItem
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.overview.WidgetChangeEvent
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.AppPreferences

class WidgetDisplayPresenter(view : IWidgetDisplayContract.IWidgetDisplayView, disposable : CompositeDisposable) : BasePresenter<IWidgetDisplayContract.IWidgetDisplayView,OverviewModel>(view,disposable), IWidgetDisplayContract.IWidgetDisplayPresenter {

    override fun getUserInfo() {
        try {
            TaskAPIClient.newInstance().getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseAppResponse<User>> {
                    override fun onSubscribe(d: Disposable) {}
                    @SuppressLint("CheckResult")
                    override fun onNext(user: BaseAppResponse<User>) {
                        // An unsuccessful response does nothing, so the view keeps its empty list.
                        if (user.success) {
                            user.data?.let {
                                // The cache must be written before the view callback, because
                                // onSuccessUserInfo reads the user back from it.
                                AppPreferences.setCacheUser(it)
                            }
                            user.data?.let {
                                // The token setter is called only when a token is present, so a
                                // null token leaves any previously stored value in place.
                                it.misaIdToken?.let { token ->
                                    AppPreferences.setCacheMisaIdToken(token)
                                }
                            }

                            // This runs whenever success is true, even when data was null, in
                            // which case the view reads whatever user was cached earlier.
                            view.onSuccessUserInfo()

                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Persists the visibility of one widget; subscribers are notified only after the server call
     * succeeds.
     */
    override fun setVisibleItem(item: MobileWidgetItem) {
        model?.async(this,TaskAPIClient.newInstance().setVisibleWidget(item),object : ICallbackResponse<Any>{
            override fun onSuccess(obj: Any?) {
                EventBus.getDefault().post(WidgetChangeEvent())
            }

            override fun onFail(messageError: String?) {

            }

        })
    }

    /**
     * Used for the quotations switch, with a JSON body such as {"IsShowQuotations": true}.
     */
    override fun updateUserOption(param: JsonObject) {
        model?.async(this,TaskAPIClient.newInstance().updateUserOption(param),object : ICallbackResponse<Any>{
            override fun onSuccess(obj: Any?) {
                EventBus.getDefault().post(WidgetChangeEvent())
            }

            override fun onFail(messageError: String?) {

            }

        })
    }

    override fun createModel(): OverviewModel {
        return OverviewModel()
    }
}
