/*
 * Holds a read-only view of a department user as Gson maps it from JSON: eight nullable fields,
 * including Avatar, which ListDepartmentUserEntity lacks.
 */
package vn.com.cyretro.tms.entity.department

import com.google.gson.annotations.SerializedName

/**
 * Every property is a val, so a changed item needs copy(). Here IsAdmin maps to isAdmin.
 */
data class ListDepartmentUserItem(
    @SerializedName("IsAdmin")
    val isAdmin: Boolean? = null,
    @SerializedName("Email")
    val email: String? = null,
    @SerializedName("UserID")
    val userID: String? = null,
    @SerializedName("RoleType")
    val roleType: Int? = null,
    @SerializedName("State")
    val state: Int? = null,
    @SerializedName("FullName")
    val fullName: String? = null,
    @SerializedName("DepartmentName")
    val departmentName: String? = null,
    @SerializedName("Avatar")
    val avatar: String? = null
)
