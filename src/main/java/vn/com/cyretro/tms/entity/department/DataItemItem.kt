/*
 * Holds one department record parsed by Gson, matching each capitalized JSON key named in its
 * SerializedName annotation.
 */
package vn.com.cyretro.tms.entity.department

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable and default to null, so absent keys stay null; the Any? fields keep
 * whatever JSON type arrives.
 */
data class DataItemItem(
    @SerializedName("DictionaryKey")
    val dictionaryKey: Any? = null,
    @SerializedName("TenantID")
    val tenantID: String? = null,
    @SerializedName("Description")
    val description: Any? = null,
    @SerializedName("CreatedBy")
    val createdBy: String? = null,
    @SerializedName("EditVersion")
    val editVersion: String? = null,
    @SerializedName("UserID")
    val userID: String? = null,
    @SerializedName("CreatedDate")
    val createdDate: String? = null,
    @SerializedName("DepartmentName")
    val departmentName: String? = null,
    @SerializedName("IsSystem")
    val isSystem: Int? = null,
    @SerializedName("DepartmentID")
    val departmentID: Int? = null,
    @SerializedName("ModifiedDate")
    val modifiedDate: String? = null,
    @SerializedName("ModifiedBy")
    val modifiedBy: String? = null
)
