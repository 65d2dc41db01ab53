/*
 * Key and text pair read through the Gson keys Key and Text, plus an isSelect flag that starts
 * false.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

data class CloneTaskEntity(
    @SerializedName("Key") var key: String? = null,
    @SerializedName("Text") var text: String? = null,
    var isSelect: Boolean = false
)
