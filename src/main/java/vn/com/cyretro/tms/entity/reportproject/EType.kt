/*
 * Lists the report kinds, each tied to a fixed integer.
 */
package vn.com.cyretro.tms.entity.reportproject

/**
 * The values run 1 to 4, one for each constant.
 */
enum class EType(val value: Int) {
    PROJECT_TASK_COUNT(1),
    REPORT_TASK_USER_BY_DATE(2),
    REPORT_SUM_TASK_BY_USER(3),
    REPORT_EISENHOWER(4),
}
