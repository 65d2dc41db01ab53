/*
 * Lists kanban display settings, each key equal to its constant name.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.kanban

enum class EnumDisplaySettingKanban(val key: String) {
    TMS_CUSTOM_FIELD_VIEW("TMS_CUSTOM_FIELD_VIEW"),
    TMS_DEP_TASK("TMS_DEP_TASK"),
}
