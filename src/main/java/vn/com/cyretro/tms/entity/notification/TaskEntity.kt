/*
 * Holds a task summary read by Gson. As a data class, it compares and hashes by all seven fields.
 */
package vn.com.cyretro.tms.entity.notification

import com.google.gson.annotations.SerializedName

data class TaskEntity(
    @SerializedName("TaskID") var taskID: Int? = null,
    @SerializedName("TaskName") var taskName: String? = null,
    var AssigneeID: String? = null,
    var AssigneeName: String? = null,
    var AssigneeEmail: String? = null,
    @SerializedName("EndDate") var endDate: String? = null,
    @SerializedName("ProjectName") var projectName: String? = null
) {

}
