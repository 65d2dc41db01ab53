/*
 * Five permission areas with no fields; only name and ordinal identify each.
 */
package vn.com.cyretro.tms.entity.enums

enum class SubSystemCodePermissionEnum {
    System,
    Department,
    Project,
    Task,
    PersonalDepartment
}
