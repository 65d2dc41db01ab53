/*
 * Carries an access token and refresh token pair, both nullable strings.
 */
package vn.com.cyretro.tms.entity.login

import com.google.gson.annotations.SerializedName

class MisaIdToken {
    @SerializedName("AccessToken") var accessToken: String? = null
    @SerializedName("RefreshToken") var refreshToken: String? = null
}
