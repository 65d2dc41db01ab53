/*
 * Builds the request body for the project report, which Gson serializes under the given keys.
 */
package vn.com.cyretro.tms.entity.kanban.reporttaskbyproject

import com.google.gson.annotations.SerializedName

/**
 * A plain mutable class, so fields can be set after construction; the dates are unparsed strings.
 */
class ReportTaskByProjectParam(
    @SerializedName("ProjectID")
    var projectID: Int? = null,
    @SerializedName("FromDate")
    var fromDate: String? = null,
    @SerializedName("ToDate")
    var toDate: String? = null
)
