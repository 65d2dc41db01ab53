/*
 * Holds one date's total and finished task counts for a user report, taken from the JSON keys
 * Total, Finish and CurrentDate.
 */
package vn.com.cyretro.tms.entity.reportproject

import com.google.gson.annotations.SerializedName

data class DataReportTaskUserByDate(
    @SerializedName("Total")
    val total: Int = 0,
    @SerializedName("Finish")
    val finish: Int = 0,
    @SerializedName("CurrentDate")
    val currentDate: String? = null,
)
