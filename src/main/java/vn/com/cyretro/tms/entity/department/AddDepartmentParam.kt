/*
 * Holds the request fields for adding a department, which Gson maps to capitalized JSON keys;
 * ParentID and ParentName have no SerializedName, so they use their own names.
 */
package vn.com.cyretro.tms.entity.department

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.tms.entity.login.User

/**
 * Every field defaults to null, and Gson by default leaves null fields out of the JSON.
 */
data class AddDepartmentParam(
    @SerializedName("UserID")
    val userID: String? = null,
    @SerializedName("State")
    var state: Int? = null,
    @SerializedName("DepartmentName")
    val departmentName: String? = null,
    @SerializedName("ListDepartmentUser")
    var listDepartmentUser: List<User>? = null,
    var ParentID :Int? = null,
    var ParentName :String? = null,
)
