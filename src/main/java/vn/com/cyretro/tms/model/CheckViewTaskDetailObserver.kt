/*
 * Turns a response holding a Boolean into one onSuccess call carrying the response data, or false
 * when the data is null.
 */
package vn.com.cyretro.tms.model

import io.reactivex.observers.DisposableObserver
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class CheckViewTaskDetailObserver(private val apiCallback: ICallbackResponse<Boolean>?) :
    DisposableObserver<BaseAppResponse<Boolean>>() {
    override fun onComplete() {
        dispose()
        apiCallback?.onFinish()
    }

    override fun onError(e: Throwable) {
        // A failed request is still delivered as true, followed by onError and onFinish.
        apiCallback?.onSuccess(true)
        apiCallback?.onError(e)
        apiCallback?.onFinish()
        dispose()
    }

    override fun onNext(t: BaseAppResponse<Boolean>) {
        apiCallback?.onSuccess(t.data ?: false)
    }
}
