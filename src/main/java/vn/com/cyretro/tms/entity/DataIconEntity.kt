/*
 * Gson maps the IconID and IconName keys, while isSelect keeps a local selection flag that starts
 * as false.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

data class DataIconEntity(
    @SerializedName("IconID")
    var iconID: Int? = null,
    @SerializedName("IconName")
    var iconName: String? = null,
    var isSelect:Boolean=false
)
