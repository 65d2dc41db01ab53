/*
 * Holds four non-null strings. FullName has no SerializedName, so Gson keys it by its property
 * name.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

data class OtherAppInfo(
    val FullName: String,
    @SerializedName("ProcessLink") val processLink: String,
    @SerializedName("ProcessRunID") val processRunID: String,
    @SerializedName("Status") val status: String
)
