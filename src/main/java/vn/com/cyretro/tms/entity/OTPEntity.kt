/*
 * Gson-mapped holder for an OTP code, an app-authenticator flag, a remember flag and a token,
 * under the annotated JSON keys.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

data class OTPEntity (
    @SerializedName("OTP")
    var OTP : String? = null,
    @SerializedName("UseAppAuthenticator")
    var UseAppAuthenticator : Boolean? = false,
    @SerializedName("Remember")
    var Remember : Boolean? = null,
    @SerializedName("Token")
    var Token : String? = null
) {

}
