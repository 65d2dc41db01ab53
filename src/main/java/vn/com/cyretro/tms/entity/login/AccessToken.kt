/*
 * Holds a login token string and its expiry text, both nullable.
 */
package vn.com.cyretro.tms.entity.login

import com.google.gson.annotations.SerializedName

class AccessToken {
    @SerializedName("Token") var token: String? = null
    var TokenExpired: String? = null

}
