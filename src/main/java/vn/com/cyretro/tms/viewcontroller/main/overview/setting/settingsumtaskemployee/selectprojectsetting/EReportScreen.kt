/*
 * Identifies the two report screens by integer codes 0 and 1.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.setting.settingsumtaskemployee.selectprojectsetting

enum class EReportScreen(val value:Int) {
    REPORT_STATUS(0),
    REPORT_SUM_TASK_BY_USER(1),
}
