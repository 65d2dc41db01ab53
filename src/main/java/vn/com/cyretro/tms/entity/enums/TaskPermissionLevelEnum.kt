/*
 * Three permission levels, with codes LEVEL_1 to LEVEL_3 and integers 1 to 3.
 */
package vn.com.cyretro.tms.entity.enums

enum class TaskPermissionLevelEnum(val code: String, val codeInt: Int) {
    LEVEL_1("LEVEL_1", 1),
    LEVEL_2("LEVEL_2", 2),
    LEVEL_3("LEVEL_3", 3);
}
