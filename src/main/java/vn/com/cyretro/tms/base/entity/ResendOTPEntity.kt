/*
 * Gson-mapped pair of a Token string and a numeric SendType code.
 */
package vn.com.cyretro.tms.base.entity

import com.google.gson.annotations.SerializedName

class ResendOTPEntity {
    @SerializedName("Token")
    var token: String? = null

    @SerializedName("SendType")
    var sendType: Int? = null
}
