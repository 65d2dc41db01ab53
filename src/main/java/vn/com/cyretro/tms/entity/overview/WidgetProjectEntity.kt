/*
 * Gson maps one project record from capitalized JSON keys onto nullable fields.
 */
package vn.com.cyretro.tms.entity.overview

import com.google.gson.annotations.SerializedName

/**
 * IsSystem takes any JSON type.
 */
data class WidgetProjectEntity(
    @SerializedName("ProjectID")
    var projectID: Int? = null,
    @SerializedName("ProjectName")
    var projectName: String? = null,
    @SerializedName("IsSystem")
    var isSystem: Any? = null
)
