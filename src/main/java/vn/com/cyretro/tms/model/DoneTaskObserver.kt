/*
 * Relays the outcome of a task-completion request to an optional ICallbackResponse. A successful
 * response whose data is a list is treated as a refusal: the list is parsed as strings, and its
 * first entry fills the show_toast_require_custom_field message, which is reported through onFail.
 * Any other successful data goes to onSuccess. A rejected response goes to onFail with its
 * userMessage, or with ApplicationError when that is empty.
 */
package vn.com.cyretro.tms.model

import android.util.Log
import com.chinalwb.are.android.inner.Html
import com.google.gson.reflect.TypeToken
import io.reactivex.observers.DisposableObserver
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.utils.StringUtility

class DoneTaskObserver(private val apiCallback: ICallbackResponse<Any>?) : DisposableObserver<BaseAppResponse<Any>>() {
    override fun onComplete() {
        dispose()
        apiCallback?.onFinish()
    }

    override fun onError(e: Throwable) {
        apiCallback?.onFail(R.string.ApplicationError)
        apiCallback?.onError(e)
        apiCallback?.onFinish()
        dispose()
    }

    override fun onNext(response: BaseAppResponse<Any>) {
        try {
            if (response.success) {
                if (response.data is ArrayList<*>) {
                    // The data arrives as an untyped list, so it is round-tripped through JSON to
                    // get a typed ArrayList of String.
                    val listChecklistString = response.data?.toJson()
                    val listCheckList = listChecklistString?.let { MISACommon.convertJsonToList<String>(it, object : TypeToken<ArrayList<String>>(){}.type) }
                    // Only the first entry is shown, and firstOrNull yields null for an empty
                    // list, which is then passed as the format argument.
                    apiCallback?.onFail(Html.fromHtml(TMSApplication.mInstance?.getCurrentActivity()?.getString(R.string.show_toast_require_custom_field, listCheckList?.firstOrNull()), 0).toString())
                } else {
                    apiCallback?.onSuccess(response.data)
                }
            } else {
                if (!StringUtility.isNullOrEmpty(response.userMessage)) {
                    apiCallback?.onFail(response.userMessage)
                } else {
                    apiCallback?.onFail(R.string.ApplicationError)
                }
            }
        } catch (e: Exception) {
            Log.d("TAG", "onNext: $e")
        }
    }
}
