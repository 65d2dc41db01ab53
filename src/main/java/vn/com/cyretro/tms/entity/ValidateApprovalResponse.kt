/*
 * Response model for Gson; "Success" and "ValidateInfo" map to lower-case properties, and other
 * keys match property names exactly.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

class ValidateApprovalResponse {
    var Code: Int = 0
    var ServerTime: String? = null
    /**
     * Inferred as Int from its zero default.
     */
    var SubCode = 0
    @SerializedName("Success") var success = false
    var SystemMessage: String? = null
    var UserMessage: String? = null
    @SerializedName("ValidateInfo")
    var validateInfo: ArrayList<ValidateInfoReponse>? = null
}
