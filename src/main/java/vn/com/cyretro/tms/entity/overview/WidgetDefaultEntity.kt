/*
 * Gson fills this widget record from capitalized JSON keys.
 */
package vn.com.cyretro.tms.entity.overview

import com.google.gson.annotations.SerializedName

/**
 * Missing keys leave fields null; IsSystem keeps whatever JSON type arrives.
 */
data class WidgetDefaultEntity(
    @SerializedName("WidgetID")
    var widgetID: Int? = null,
    @SerializedName("WidgetName")
    var widgetName: String? = null,
    @SerializedName("IsSystem")
    var isSystem: Any? = null,
    @SerializedName("DictionaryKey")
    var dictionaryKey: Int? = null,
)
