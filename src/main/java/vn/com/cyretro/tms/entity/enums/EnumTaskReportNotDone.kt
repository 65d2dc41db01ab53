/*
 * Not-done report categories whose codes 1 and 2 match the not-done tab types.
 */
package vn.com.cyretro.tms.entity.enums

enum class EnumTaskReportNotDone(val type: Int) {
    NotDoneDate(1),
    NotDoneOutDate(2)
}
