/*
 * Carries a project ID and a date range, which Gson writes as ProjectID, FromDate and ToDate, with
 * the dates kept as plain strings.
 */
package vn.com.cyretro.tms.entity.project

import com.google.gson.annotations.SerializedName

data class ParamReportTaskUserByDate(
    @SerializedName("ProjectID")
    var projectID: Int? = null,

    @SerializedName("FromDate")
    var fromDate: String? = null,

    @SerializedName("ToDate")
    var toDate: String? = null,
)
