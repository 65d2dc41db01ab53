/*
 * Holds one permission record's codes as strings and parses two on demand: the semicolon-separated
 * permission list, cached after its first split, and the subsystem code, mapped to an enum
 * constant.
 */
package vn.com.cyretro.tms.entity.permission

import android.util.Log

import vn.com.cyretro.tms.entity.enums.SubSystemCodePermissionEnum

data class PermissionDetail(
    val SubSystemCode: String? = null,
    val AreaID: Int? = null,
    val DepartmentCode: String? = null,
    val ListPermission: String? = null,
    val IsPrivateProject: Boolean? = null,
    val ListSubRoleEditAllTask: String? = null,
    val ListSubRoleEditAllTaskAssignMe: String? = null,
    val ListSubRoleTaskOwnerOrAssigner: String? = null,
    val ListSubRoleTaskAssignee: String? = null,
    val ListSubRoleTaskInvolve: String? = null,
    val ListSubRoleTaskApprover: String? = null,
) {

    /**
     * Declared in the class body, so this cache is left out of equals, hashCode, copy and
     * toString.
     */
    private var permissions: List<String>? = null

    /**
     * Null or empty ListPermission yields null and is re-checked on every call; "A;B" yields [A,
     * B].
     */
    fun getPermissions(): List<String>? {
        if (permissions == null) {
            try {
                permissions = if (ListPermission.isNullOrEmpty()) null else ListPermission.split(";")
            } catch (e: Exception) {
                Log.d("TAG", "Exception: $e")
            }
        }
        return permissions
    }

    fun getSubSystemEnum(): SubSystemCodePermissionEnum? {
        var subSystemCodePermissionEnum: SubSystemCodePermissionEnum? = null
        try {
            if (!SubSystemCode.isNullOrEmpty()) {
                // valueOf needs the exact constant name, case included; any other text throws and
                // returns null below.
                subSystemCodePermissionEnum = SubSystemCodePermissionEnum.valueOf(SubSystemCode)
            }
        } catch (e: Exception) {
            Log.d("TAG", "Exception: $e")
            return null
        }
        return subSystemCodePermissionEnum
    }

}
