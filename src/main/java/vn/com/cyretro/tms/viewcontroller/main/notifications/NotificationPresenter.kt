/*
 * Turns notification screen actions into API calls and passes their outcomes to INotificationView.
 * Each method takes a request from getApiService() and hands it, with this presenter and a
 * callback, to the model's async. Exceptions thrown while setting a call up go to
 * MISACommon.handleException. Only the list load and mark-all calls report back to the view; the
 * update and viewed calls discard their results.
 */
package vn.com.cyretro.tms.viewcontroller.main.notifications

import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.notification.ListNotificationDataEntity
import vn.com.cyretro.tms.entity.notification.ListNotificationParam
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class NotificationPresenter(view: INotificationView, disposable: CompositeDisposable) :
    BasePresenter<INotificationView, NotificationModel>(
        view,
        disposable
    ),
    INotificationPresenter {

    override fun createModel(): NotificationModel {
        return NotificationModel()
    }

    /**
     * isRefreshData plays no part in the request; it is only handed back to the view on success,
     * so the view knows which kind of load produced the data.
     */
    override fun getListNotification(body: ListNotificationParam, isRefreshData: Boolean) {
        try {
            // If getModel() returns null, the safe call skips the request and no callback runs, so
            // the view hears neither success nor failure.
            getModel()?.async(
                this,
                getApiService().getListNotification(body),
                object : ICallbackResponse<ListNotificationDataEntity> {
                    override fun onSuccess(response: ListNotificationDataEntity?) {
                        // A null body is dropped: neither getListNotificationSuccess nor
                        // getListNotificationFail is called for it.
                        response?.let { data ->
                            view.getListNotificationSuccess(data, isRefreshData)
                        }
                    }

                    override fun onFail(error: String?) {
                        view.getListNotificationFail()
                    }

                    // Errors report failure the same way onFail does, before super.onError runs
                    // its own handling.
                    override fun onError(e: Throwable) {
                        view.getListNotificationFail()
                        super.onError(e)
                    }

                    // Both the dialog and the shimmer are hidden here, although this method never
                    // shows them itself.
                    override fun onFinish() {
                        view.hideDialogLoading()
                        view.setShimmerLoading(false)
                        super.onFinish()
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun markAllAsRead() {
        try {
            getModel()?.async(
                this,
                getApiService().markAllAsRead(),
                object : ICallbackResponse<Any> {
                    // The dialog is shown when the request starts, and onFinish hides it again.
                    override fun onStart() {
                        super.onStart()
                        view.showDialogLoading()
                    }

                    // The response body is ignored, and any success counts as true.
                    override fun onSuccess(response: Any?) {
                        view.markAllAsDone(true)
                    }

                    override fun onFail(error: String?) {
                        view.markAllAsDone(false)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun notificationUpdate() {
        try {
            // The request body is a JSON object with AppCode set to Task.
            val jsonObject = JsonObject()
            jsonObject.addProperty("AppCode", "Task")
            getModel()?.async(
                this,
                getApiService().notificationUpdate(jsonObject),
                object : ICallbackResponse<Any> {
                    // Success and failure are both ignored, so the screen is never told whether
                    // the update reached the server.
                    override fun onSuccess(response: Any?) {
                        return
                    }

                    override fun onFail(error: String?) {
                        return
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun updateNotificationIsViewed(id: String) {
        try {
            getModel()?.async(
                this,
                getApiService().updateNotificationViewed(id),
                object : ICallbackResponse<Any> {
                    // As with notificationUpdate, the outcome of marking this id viewed is
                    // discarded.
                    override fun onSuccess(response: Any?) {
                        return
                    }

                    override fun onFail(error: String?) {
                        return
                    }
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
