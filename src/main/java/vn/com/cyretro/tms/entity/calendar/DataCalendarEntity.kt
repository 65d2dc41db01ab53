/*
 * Gson-mapped page of calendar tasks: PageData holds the tasks and Total a count, while the
 * summary and custom parts stay untyped.
 */
package vn.com.cyretro.tms.entity.calendar

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

data class DataCalendarEntity(
    @SerializedName("PageData") val pageData: List<TaskDetailEntity>? = null,
    @SerializedName("Total") val total: Int? = null,
    @SerializedName("SummaryData") val summaryData: Any? = null,
    @SerializedName("CustomData") var CustomData: Any? = null
)
