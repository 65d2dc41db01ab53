/*
 * Holds a report tab number, a project ID list and a date filter; Gson maps the first two to the
 * keys ReportTab and ListProjectID.
 */
package vn.com.cyretro.tms.entity.overview.tabreport

import java.util.ArrayList
import com.google.gson.annotations.SerializedName

data class SettingReportEntity(
    @SerializedName("ReportTab") var reportTab: Int? = null,

    @SerializedName("ListProjectID") var listProjectID: ArrayList<Int>? = null,

    var FilterDateReport: FilterDateReport? = null
)
