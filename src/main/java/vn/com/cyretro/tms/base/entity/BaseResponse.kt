/*
 * Gson-mapped status envelope that typed responses such as BaseAppResponse extend, with Code,
 * SubCode, Success and the messages. It is Serializable, so instances can go where Java
 * serialization is needed.
 */
package vn.com.cyretro.tms.base.entity

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

import java.io.Serializable

abstract class BaseResponse : Serializable {
    @SerializedName("Code")
    var code: Int = 0
    @SerializedName("ServerTime")
    var serverTime: String? = null
    @SerializedName("SubCode")
    var subCode: Int = 0
    @SerializedName("SystemMessage")
    var systemMessage: String? = null
    @SerializedName("Success")
    var success: Boolean = false
    @SerializedName("UserMessage")
    var userMessage: String? = null
    @SerializedName("ValidateInfo")
    var validateInfo: JsonArray? = null
}
