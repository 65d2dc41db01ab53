/*
 * Gathers optional due-date changes for a task; annotated fields use capitalized JSON keys, others
 * keep their names.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

data class UpdateMultipleDueDateParam(
    @SerializedName("EndDate") var endDate: String? = null,
    @SerializedName("DelayReason") var delayReason: String? = null,
    var InsertLogTime: Boolean? = null,
    var IsSelectEndTime: Boolean? = null,
    var IsSelectStartTime: Any? = null,
    @SerializedName("StartDate") var startDate: Any? = null,
    @SerializedName("TaskID") var taskID: Int? = null,
)
