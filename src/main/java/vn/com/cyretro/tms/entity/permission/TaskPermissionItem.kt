/*
 * Gson model tying an organization unit and MISACode to its PermissionDetail records, all fields
 * nullable.
 */
package vn.com.cyretro.tms.entity.permission

import com.google.gson.annotations.SerializedName

data class TaskPermissionItem(
    @SerializedName("MISACode")
    val mISACode: String? = null,
    @SerializedName("PermissionDetail")
    val permissionDetails: ArrayList<PermissionDetail>? = null,
    @SerializedName("OrganizationUnitID")
    val organizationUnitID: String? = null
)
