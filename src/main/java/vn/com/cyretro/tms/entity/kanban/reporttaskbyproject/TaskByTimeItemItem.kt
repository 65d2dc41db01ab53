/*
 * Describes one point of the TaskByTime section: the Total and Finish integers for one CurrentDate
 * string.
 */
package vn.com.cyretro.tms.entity.kanban.reporttaskbyproject

import com.google.gson.annotations.SerializedName

/**
 * All three fields are nullable, so callers must handle a point that lacks any of them.
 */
data class TaskByTimeItemItem(
    @SerializedName("Total")
    val total: Int? = null,
    @SerializedName("Finish")
    val finish: Int? = null,
    @SerializedName("CurrentDate")
    val currentDate: String? = null
)
