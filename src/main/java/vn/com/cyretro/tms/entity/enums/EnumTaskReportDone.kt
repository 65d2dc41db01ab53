/*
 * Done-task report categories with codes 1 to 3, matching the types of EReportEmployeeTab's done
 * group.
 */
package vn.com.cyretro.tms.entity.enums

enum class EnumTaskReportDone(val type: Int) {
    BEFORE_DONE_FINISH_DATE(1),

    DONE_FINISH_DATE(2),

    DONE_OUT_OF_DATE(3);
}
