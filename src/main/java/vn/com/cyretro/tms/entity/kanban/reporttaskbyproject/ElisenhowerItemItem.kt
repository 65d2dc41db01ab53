/*
 * Carries one entry of the Elisenhower section: a project name with its start and end dates.
 */
package vn.com.cyretro.tms.entity.kanban.reporttaskbyproject

import com.google.gson.annotations.SerializedName

/**
 * Dates stay as raw strings; nothing here parses or checks them.
 */
data class ElisenhowerItemItem(
    @SerializedName("StartDate")
    val startDate: String? = null,
    @SerializedName("ProjectName")
    val projectName: String? = null,
    @SerializedName("EndDate")
    val endDate: String? = null
)
