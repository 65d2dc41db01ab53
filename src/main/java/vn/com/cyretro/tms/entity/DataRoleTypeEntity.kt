/*
 * Gson reads the RoleTypeDepartment and RoleTypeProject keys into two read-only nullable integer
 * role values.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

data class DataRoleTypeEntity(
    @SerializedName("RoleTypeDepartment")
    val roleTypeDepartment: Int? = null,
    @SerializedName("RoleTypeProject")
    val roleTypeProject: Int? = null
)
