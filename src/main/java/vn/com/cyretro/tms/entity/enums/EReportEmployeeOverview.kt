/*
 * Maps each employee-report overview kind to the ordered list of EReportEmployeeTab entries shown
 * under it.
 */
package vn.com.cyretro.tms.entity.enums

enum class EReportEmployeeOverview(val value: Int) {
    ALL_TASK_BY_USER(1),

    TASK_DONE_BY_USER(2),

    UN_DONE_TASK_BY_USER(3);

    /**
     * This is a getter, so each read builds a new ArrayList, and a caller that changes its copy
     * affects no other caller.
     */
    val list: ArrayList<EReportEmployeeTab>
        get() = when (this) {
            ALL_TASK_BY_USER -> {
                arrayListOf(EReportEmployeeTab.FinishDate, EReportEmployeeTab.UnFinishDate)
            }
            TASK_DONE_BY_USER -> {
                arrayListOf(EReportEmployeeTab.BeforeDoneFinishDate, EReportEmployeeTab.DoneFinishDate, EReportEmployeeTab.DoneOutOfDate)
            }
            UN_DONE_TASK_BY_USER -> {
                arrayListOf(EReportEmployeeTab.NotDoneDate, EReportEmployeeTab.NotDoneOutDate)
            }
        }
}
