/*
 * Callback for device registration. On success it clears the NEED_REGISTER_DEVICE preference, so
 * after a failure the flag stays set and the failure is only logged.
 */
package vn.com.cyretro.tms.viewcontroller.login

import android.util.Log
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.utils.AppPreferences

class RegisterDeviceHandler : ICallbackResponse<Any> {
    override fun onSuccess(response: Any?) {
        Log.i("RegisterDevice", "Success")
        AppPreferences.setBoolean("NEED_REGISTER_DEVICE", false)
    }

    override fun onFail(error: String?) {
        Log.i("RegisterDevice", "Fail: $error")
    }
}
