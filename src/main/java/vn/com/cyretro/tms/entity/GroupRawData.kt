/*
 * Holds one group record that Gson fills from the JSON keys RoleName, ProjectID, DepartmentName
 * and FullNameAdded; absent keys stay null.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

data class GroupRawData(
    @SerializedName("RoleName")
    val roleName: String? = null,
    @SerializedName("ProjectID")
    val projectID: Int? = null,
    @SerializedName("DepartmentName")
    val departmentName: String? = null,
    @SerializedName("FullNameAdded")
    val fullNameAdded: String? = null
)
