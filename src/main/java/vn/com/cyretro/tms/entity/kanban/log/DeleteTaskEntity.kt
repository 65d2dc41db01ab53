/*
 * Gson maps a deleted task's TaskID, TaskName and ProjectID JSON keys onto these fields, and
 * absent keys leave them null.
 */
package vn.com.cyretro.tms.entity.kanban.log

import com.google.gson.annotations.SerializedName

data class DeleteTaskEntity(
    @SerializedName("TaskID")
    val taskID: Int? = null,
    @SerializedName("TaskName")
    val taskName: String? = null,
    @SerializedName("ProjectID")
    val projectID: Int? = null
)
