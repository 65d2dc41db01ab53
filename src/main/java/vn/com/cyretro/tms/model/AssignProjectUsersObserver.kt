/*
 * Relays the result of a request that returns an Int to an optional ICallbackResponse. A
 * successful response passes its data to onSuccess. A rejected one passes the server's userMessage
 * to onFail, or the ApplicationError string resource when that message is null or empty. Stream
 * errors report ServiceError plus the throwable, and both the error and completion paths call
 * onFinish and dispose.
 */
package vn.com.cyretro.tms.model

import android.util.Log
import io.reactivex.observers.DisposableObserver
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.utils.StringUtility

class AssignProjectUsersObserver(private val apiCallback: ICallbackResponse<Int>?) : DisposableObserver<BaseAppResponse<Int?>?>() {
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

    override fun onNext(response: BaseAppResponse<Int?>) {
        try {
            if (response?.success == true) {
                apiCallback?.onSuccess(response?.data)
            } else {
                if (!StringUtility.isNullOrEmpty(response?.userMessage)) {
                    apiCallback?.onFail(response?.userMessage)
                } else {
                    apiCallback?.onFail(R.string.ApplicationError)
                }
            }
        } catch (e: Exception) {
            Log.d("TAG", "onNext: $e")
        }
    }
}
