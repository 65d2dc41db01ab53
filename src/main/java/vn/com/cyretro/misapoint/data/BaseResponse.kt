/*
 * Holds common status fields that Gson fills from server responses, plus getErrorMessage to pick a
 * readable error from them.
 */
package vn.com.cyretro.misapoint.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

import vn.com.cyretro.misapoint.common.MISACommon

abstract class BaseResponse : Serializable {
    var ServerTime: String?             = null
    var errorCode: Int?                 = null
    var success: Boolean                = false
    var code: Int                       = 0
    var message: String?                = null
    var ValidateInfo: ArrayList<ValidateInfoReponse>? = null
    @SerializedName("SubCode")
    var subCode: Int                    = 0

    /**
     * get error message from server
     *
     * @return [String]
     */
    fun getErrorMessage(): String {
        if (success)
            return ""

        // Only the first ValidateInfo entry is used. If there is none, or its message is null or
        // empty, the method falls through to an empty string, just as for a successful response.
        if (ValidateInfo != null && ValidateInfo!!.size >= 1) {
            val errorMsg = ValidateInfo!![0].errorMessage
            if (!MISACommon.isNullOrEmpty(errorMsg))
                return errorMsg!!
        }

        return ""
    }
}
