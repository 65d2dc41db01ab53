/*
 * Reads the five today-task counts from JSON and maps each capitalized key to a camelCase Int
 * field; the keys match the ESumTaskToday constant names.
 */
package vn.com.cyretro.tms.entity.overview.sumtasktoday

import com.google.gson.annotations.SerializedName

data class SumTaskTodayEntity(
    @SerializedName("TotalTaskAssign") val totalTaskAssign: Int,
    @SerializedName("TotalTaskDue") val totalTaskDue: Int,
    @SerializedName("TotalTaskDueSoon") val totalTaskDueSoon: Int,
    @SerializedName("TotalTaskExpire") val totalTaskExpire: Int,
    @SerializedName("TotalTaskPending") val totalTaskPending: Int
)
