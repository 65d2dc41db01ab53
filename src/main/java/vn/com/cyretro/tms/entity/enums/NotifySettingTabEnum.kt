/*
 * Names two notification-setting tabs, each code matching its constant's name.
 */
package vn.com.cyretro.tms.entity.enums

enum class NotifySettingTabEnum(val code: String) {
    TASK("TASK"),
    DEPARTMENT("DEPARTMENT"),
}
