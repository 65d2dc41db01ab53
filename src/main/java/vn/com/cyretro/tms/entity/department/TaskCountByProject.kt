/*
 * Holds a task count for one project in one department and status, and its values cannot change
 * once built.
 */
package vn.com.cyretro.tms.entity.department

import com.google.gson.annotations.SerializedName

/**
 * Gson maps each property to the capitalized JSON key named in its SerializedName annotation.
 * taskCount is a Float, so a fractional count is kept rather than truncated.
 */
data class TaskCountByProject(
    @SerializedName("ProjectID") val projectID: Int,
    @SerializedName("DepartmentID") val departmentID: Int,
    @SerializedName("ProjectName") val projectName: String,
    @SerializedName("DepartmentName") val departmentName: String,
    @SerializedName("Status") val status: Int,
    @SerializedName("TaskCount") val taskCount: Float,
)
