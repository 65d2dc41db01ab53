/*
 * Gson model of a permission response: a token string plus a list of TaskPermissionItem entries,
 * both nullable.
 */
package vn.com.cyretro.tms.entity.permission

import com.google.gson.annotations.SerializedName

data class PermissionDataEntity(
    @SerializedName("Task_PermissionToken")
    val taskPermissionToken: String? = null,
    @SerializedName("Task_Permission")
    val taskPermission: List<TaskPermissionItem>? = null,
)
