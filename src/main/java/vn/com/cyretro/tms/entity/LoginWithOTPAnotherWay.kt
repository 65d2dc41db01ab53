package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

import vn.com.cyretro.tms.entity.login.AccessToken

class LoginWithOTPAnotherWay {
    @SerializedName("AccessToken")
    var AccessToken: AccessToken? = null

    @SerializedName("Email")
    var Email: String? = null

    @SerializedName("HasAuthenticatorApp")
    var HasAuthenticatorApp: Boolean? = null

    @SerializedName("PhoneNumber")
    var PhoneNumber: String? = null
}
