/*
 * Pairs a string resource id with a type code, and type numbering restarts at 1 within each group
 * that EReportEmployeeOverview.list returns.
 */
package vn.com.cyretro.tms.entity.enums

import vn.com.cyretro.tms.R

enum class EReportEmployeeTab(val value: Int, val type: Int) {
    FinishDate(R.string.finish, 1),

    UnFinishDate(R.string.unfinish, 2),

    BeforeDoneFinishDate(R.string.status_completed_before, 1),

    DoneFinishDate(R.string.piechart_desc_1, 2),

    DoneOutOfDate(R.string.piechart_desc_2, 3),

    NotDoneDate(R.string.finish, 1),

    NotDoneOutDate(R.string.piechart_desc_5, 2)
}
