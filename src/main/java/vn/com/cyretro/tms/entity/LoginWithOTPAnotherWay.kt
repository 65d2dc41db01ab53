/*
 * Gson fills this object from the AccessToken, Email, HasAuthenticatorApp and PhoneNumber keys;
 * any field whose key is absent remains null.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

import vn.com.cyretro.tms.entity.login.AccessToken

class LoginWithOTPAnotherWay {
    @SerializedName("AccessToken")
    var accessToken: AccessToken? = null

    @SerializedName("Email")
    var email: String? = null

    @SerializedName("HasAuthenticatorApp")
    var hasAuthenticatorApp: Boolean? = null

    @SerializedName("PhoneNumber")
    var phoneNumber: String? = null
}
