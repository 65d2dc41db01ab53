/*
 * Gson maps one department record from capitalized JSON keys onto nullable fields.
 */
package vn.com.cyretro.tms.entity.overview

import com.google.gson.annotations.SerializedName

/**
 * IsSystem accepts any JSON type.
 */
data class WidgetDepartmentEntity (
    @SerializedName("DepartmentID")
    var departmentID: Int? = null,
    @SerializedName("DepartmentName")
    var departmentName: String? = null,
    @SerializedName("IsSystem")
    var isSystem: Any? = null,
)
