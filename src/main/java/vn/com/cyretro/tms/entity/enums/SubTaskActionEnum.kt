/*
 * Names the user actions on a sub-task; each code string equals its constant's name.
 */
package vn.com.cyretro.tms.entity.enums

enum class SubTaskActionEnum(val code: String) {
    CLICK_ITEM("CLICK_ITEM"),
    ACTION_IME_DONE("ACTION_IME_DONE"),
    ACTION_LOST_FOCUS("ACTION_LOST_FOCUS"),
    CHOOSE_DUE_DATE("CHOOSE_DUE_DATE"),
    CHANGE_STATUS("CHANGE_STATUS"),
    CHOOSE_IMPLEMENTER("CHOOSE_IMPLEMENTER")
}
