/*
 * Models one department user record as Gson maps it from JSON under the SerializedName keys. Every
 * field is nullable and mutable, so a record with missing keys still parses, and callers can edit
 * it in place.
 */
package vn.com.cyretro.tms.entity.department

import com.google.gson.annotations.SerializedName

/**
 * The JSON key IsAdmin maps to the property admin. Data class equality compares all thirteen
 * fields, so two records that differ only in editVersion or state are unequal.
 */
data class ListDepartmentUserEntity(
    @SerializedName("IsAdmin")
    var admin: Boolean? = null,
    @SerializedName("TenantID")
    var tenantID: String? = null,
    @SerializedName("RoleName")
    var roleName: String? = null,
    @SerializedName("Email")
    var email: String? = null,
    @SerializedName("EditVersion")
    var editVersion: String? = null,
    @SerializedName("UserID")
    var userID: String? = null,
    @SerializedName("RoleType")
    var roleType: Int? = null,
    @SerializedName("FullName")
    var fullName: String? = null,
    @SerializedName("DepartmentName")
    var departmentName: String? = null,
    @SerializedName("DepartmentUserID")
    var departmentUserID: Int? = null,
    @SerializedName("DepartmentID")
    var departmentID: Int? = null,
    @SerializedName("RoleID")
    var roleID: String? = null,
    @SerializedName("State")
    var state: Int? = null
)
