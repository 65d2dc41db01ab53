/*
 * Gson-mapped envelope holding status fields Code, SubCode and Success, system and user messages,
 * server time, validation info and a nested Data payload.
 */
package vn.com.cyretro.tms.entity.department

import com.google.gson.annotations.SerializedName

data class Data(
  @SerializedName("SystemMessage")
  val systemMessage: Any? = null,
  @SerializedName("UserMessage")
  val userMessage: Any? = null,
  @SerializedName("Data")
  val data: List<List<DataItemItem>>? = null,
  @SerializedName("ValidateInfo")
  val validateInfo: List<Any>? = null,
  @SerializedName("SubCode")
  val subCode: Int? = null,
  @SerializedName("ServerTime")
  val serverTime: String? = null,
  @SerializedName("Code")
  val code: Int? = null,
  @SerializedName("Success")
  val success: Boolean? = null
)
