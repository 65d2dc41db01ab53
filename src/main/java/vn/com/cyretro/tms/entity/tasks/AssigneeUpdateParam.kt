/*
 * Carries one task assignee's details. Gson maps each camelCase property to the capitalised JSON
 * key in its annotation, for example assigneeID to AssigneeID.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

data class AssigneeUpdateParam(
    @SerializedName("AssigneeEmail") var assigneeEmail: String?= null,
    @SerializedName("AssigneeID") var assigneeID: String?= null,
    @SerializedName("AssigneeJobPositionName") var assigneeJobPositionName: String?= null,
    @SerializedName("AssigneeName") var assigneeName: String?= null,
    @SerializedName("TaskID") var taskID: Int?= null
)
