package vn.com.cyretro.tms.entity.overview.tabreport

import java.util.ArrayList

data class SettingReportEntity(
    var ReportTab: Int? = null,

    var ListProjectID: ArrayList<Int>? = null,

    var FilterDateReport: FilterDateReport? = null
)
