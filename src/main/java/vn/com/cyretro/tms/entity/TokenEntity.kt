/*
 * Gson reads the JSON "Token" key into token; it stays null if absent.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

class TokenEntity {
    @SerializedName("Token")
    var token: String? = null
}
