/*
 * Two date-selection modes: a single date or a start/end pair.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

enum class ESelectDateType {
    SINGLE_DATE,
    START_END_DATE
}
