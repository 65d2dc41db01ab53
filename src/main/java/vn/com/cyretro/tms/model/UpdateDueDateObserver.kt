/*
 * Relays the result of a due-date update to an optional ICallbackResponse. It uses the same
 * success, userMessage and ApplicationError branches as the other observers, and reports
 * ServiceError with the throwable when the stream fails.
 */
package vn.com.cyretro.tms.model

import android.util.Log
import io.reactivex.observers.DisposableObserver
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.utils.StringUtility

class UpdateDueDateObserver(private val apiCallback: ICallbackResponse<Any>?) : DisposableObserver<BaseAppResponse<Any>>() {
    override fun onComplete() {
        dispose()
        apiCallback?.onFinish()
    }

    override fun onError(e: Throwable) {
        apiCallback?.onFail(R.string.ServiceError)
        apiCallback?.onError(e)
        apiCallback?.onFinish()
        dispose()
    }

    override fun onNext(response: BaseAppResponse<Any>) {

        try {
            if (response.success) {
                apiCallback?.onSuccess(response.data)
            } else {
                if (!StringUtility.isNullOrEmpty(response.userMessage)) {
                    apiCallback?.onFail(response.userMessage)
                } else {
                    apiCallback?.onFail(R.string.ApplicationError)
                }
            }
            // Clears the delay-reason flag that SaveDelayReasonAction sets to true, once any
            // response arrives, whether accepted or rejected. An exception thrown by a callback
            // above skips this reset.
            TMSApplication.setReasonDelayDeadline(false)

        } catch (e: Exception) {
            Log.d("TAG", "onNext: $e")
        }
    }
}
