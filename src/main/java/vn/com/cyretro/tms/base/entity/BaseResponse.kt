package vn.com.cyretro.tms.base.entity

import com.google.gson.JsonArray

import java.io.Serializable

abstract class BaseResponse : Serializable {
    var Code: Int = 0
    var ServerTime: String? = null
    var SubCode: Int = 0
    var SystemMessage: String? = null
    var Success: Boolean = false
    var UserMessage: String? = null
    var ValidateInfo: JsonArray? = null
}
