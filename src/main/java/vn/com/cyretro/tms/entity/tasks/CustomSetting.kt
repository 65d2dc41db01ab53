/*
 * Gson-mapped code auto-generation settings; prefix and suffix read capitalized keys.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

data class CustomSetting (
    val AutoGenCodeHow: String,
    val AutoGenCodeWhen: String,
    @SerializedName("Prefix") val prefix: String,
    @SerializedName("Suffix") val suffix: String
)
