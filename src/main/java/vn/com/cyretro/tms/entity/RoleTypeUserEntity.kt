/*
 * Holds nullable ID and IsDepartment integers; as a plain class it compares by reference, not by
 * value.
 */
package vn.com.cyretro.tms.entity

class RoleTypeUserEntity(
    var ID: Int? = null,
    var IsDepartment: Int? = null
)
