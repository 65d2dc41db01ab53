/*
 * Models a Gson-parsed server reply that wraps TernantData under the "Data" key, alongside status
 * codes, messages and validation details.
 */
package vn.com.cyretro.tms.entity.login

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.ValidateInfoReponse

class TernantResponse {
    @SerializedName("Code")
    var code: Int = 0

    @SerializedName("ServerTime")
    var serverTime: String? = null

    @SerializedName("SubCode")
    var subCode: Int = 0

    @SerializedName("Success")
    var success: Boolean = false

    @SerializedName("SystemMessage")
    var systemMessage: Any? = null

    @SerializedName("Data")
    var ternantData: TernantData? = null

    @SerializedName("UserMessage")
    var userMessage: Any? = null

    @SerializedName("ValidateInfo")
    var validateInfo: ArrayList<ValidateInfoReponse>? = null

    /**
     * Yields "" on success, when validateInfo is null or empty, or when MISACommon.isNullOrEmpty
     * rejects the first entry's errorMessage; entries after index 0 are never read.
     */
    fun getErrorMessage(): String {
        if(success)
            return  ""
        if(validateInfo!=null&& validateInfo!!.size>0 &&  !MISACommon.isNullOrEmpty(validateInfo!![0].errorMessage)){
            return  validateInfo!![0].errorMessage!!
        }
        return ""
    }
}
