/*
 * Gson fills this from a paged log response: PageData items and a Total count, plus SummaryData
 * and CustomData kept untyped as Any.
 */
package vn.com.cyretro.tms.entity.kanban.log

import com.google.gson.annotations.SerializedName

data class LogDataEntity(
    @SerializedName("PageData")
    val pageLogData: ArrayList<PageLogDataItem>? = null,
    @SerializedName("Total")
    val total: Int? = null,
    @SerializedName("SummaryData")
    val summaryData: Any? = null,
    @SerializedName("CustomData")
    val customData: Any? = null
)
