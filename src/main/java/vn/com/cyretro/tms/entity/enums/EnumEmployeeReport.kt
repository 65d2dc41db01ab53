/*
 * Employee report kinds, each carrying an Int type code from 1 to 4.
 */
package vn.com.cyretro.tms.entity.enums

enum class EnumEmployeeReport(val type: Int) {
    REPORT_NOT_DONE(1),

    REPORT_DONE(2),

    REPORT_DONE_AND_NOT_DONE(3),

    REPORT_AMOUNT_OF_WORK_DELAYED(4);
}
