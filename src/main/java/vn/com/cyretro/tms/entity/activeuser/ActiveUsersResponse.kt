/*
 * Models the JSON envelope read through Gson for an active-user query: the status fields Code,
 * SubCode and Success sit beside the messages and server time, and the result nests under Data as
 * a DataActiveUserEntity.
 */
package vn.com.cyretro.tms.entity.activeuser

import com.google.gson.annotations.SerializedName

/**
 * The message and validation fields are typed Any, so their parsed shape follows whatever JSON
 * arrives.
 */
data class ActiveUsersResponse(@SerializedName (value = "SystemMessage") val systemMessage: Any? = null,
                                   @SerializedName (value = "UserMessage") val userMessage: Any? = null,
                                   @SerializedName (value = "Data") val data: DataActiveUserEntity? = null,
                                   @SerializedName (value = "ValidateInfo") val validateInfo: List<Any>? = null,
                                   @SerializedName (value = "SubCode") val subCode: Int? = null,
                                   @SerializedName (value = "ServerTime") val serverTime: String? = null,
                                   @SerializedName (value = "Code") val code: Int? = null,
                                   @SerializedName (value = "Success") val success: Boolean? = null)
