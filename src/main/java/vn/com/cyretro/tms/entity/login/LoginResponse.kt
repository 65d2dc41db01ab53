/*
 * Wraps the login reply: Gson places its Data object in data, and errorSubCode maps the inherited
 * subCode to a user message.
 */
package vn.com.cyretro.tms.entity.login

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.entity.BaseResponse

class LoginResponse : BaseResponse() {

    @SerializedName("Data")
    var data: LoginData? = null

    /**
     * Reads strings through TMSApplication.mInstance, which must already be set; a subCode such as
     * 105 falls to else and returns an empty string.
     */
    fun errorSubCode(): String {
        return when (subCode) {
            106 -> {
                TMSApplication.mInstance.getString(R.string.sub_code_error_106)
            }
            110 -> {
                TMSApplication.mInstance.getString(R.string.sub_code_error_110)
            }
            102 -> {
                TMSApplication.mInstance.getString(R.string.sub_code_error_102)
            }
            103 -> {
                TMSApplication.mInstance.getString(R.string.sub_code_error_103)
            }
            104 -> {
                TMSApplication.mInstance.getString(R.string.sub_code_error_104)
            }
            else -> {
                ""
            }
        }
    }
}
