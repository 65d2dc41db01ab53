/*
 * Describes one widget's display flags, mapped by Gson from JSON keys.
 */
package vn.com.cyretro.tms.entity.overview

import com.google.gson.annotations.SerializedName

/**
 * isGreeting lacks SerializedName, so Gson uses the property name; isDepartment alone is val.
 */
data class WidgetDisplaySortEntity(
    @SerializedName("WidgetID") var widgetID: Int? = null,
    @SerializedName("WidgetName") var widgetName: String? = null,
    @SerializedName("IsHide") var isHide: Boolean = false,
    @SerializedName("IsTitle") var isTitle: Boolean = false,
    @SerializedName("IsDepartment") val isDepartment: Boolean = false,
    var isGreeting: Boolean? = false
)
