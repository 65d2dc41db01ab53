package vn.com.cyretro.tms.model.report

import com.google.gson.annotations.SerializedName

/**
 * Trạng thái công việc
 */
data class TaskStateOverview(
    @SerializedName("TaskCount") var taskCount: Int? = null,
    @SerializedName("StateSelected") var stateSelected: Int? = null
)
