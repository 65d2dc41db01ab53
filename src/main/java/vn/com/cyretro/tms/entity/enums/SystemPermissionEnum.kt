/*
 * Lists twelve system-wide permissions as bare constants with no fields, identified only by name
 * and ordinal.
 */
package vn.com.cyretro.tms.entity.enums

enum class SystemPermissionEnum {
    AddUser,
    DeleteUser,
    EditUser,
    AddTag,
    EditTag,
    DeleteTag,
    AddProjectTemplate,
    EditProjectTemplate,
    DeleteProjectTemplate,
    AddDepartment,
    ViewAllDepartment,
    FullPermissonAllDepartment
}
