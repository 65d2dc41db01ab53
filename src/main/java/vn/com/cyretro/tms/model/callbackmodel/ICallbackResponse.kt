/*
 * Callback contract for a response of type V: implementers must supply onSuccess and
 * onFail(String?), while every other hook has a default body, empty except onError.
 */
package vn.com.cyretro.tms.model.callbackmodel

import android.util.Log
import vn.com.cyretro.tms.entity.login.LoginResponse

interface ICallbackResponse<V> {
    fun onSuccess(response: V?)
    fun onFail(error: String?)
    fun onFinish() {
    }

    fun onStart() {
    }

    fun onError(e: Throwable) {
        // Nothing is logged when the throwable's message is null.
        e.message?.let { Log.d("Error", it) };
    }

    fun onErrorNetwork() {

    }

    fun onErrorTwoFactorAuth(subCode: String?, errorCode: Int?) {

    }

    fun onTwoFactorAuth(response: LoginResponse?) {

    }

    fun accountError(error: Int, countFail: Int) {

    }
    fun onFail(error: Int) {

    }
    fun handleSubCode(subCode: Int?) {

    }
}
