/*
 * Holds one assignee's row of the per-user report, with Gson filling each nullable field from its
 * serialized JSON key.
 */
package vn.com.cyretro.tms.entity.kanban.reporttaskbyproject

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the JSON leaves that value null.
 */
data class CountTaskByUserItemItem(
    @SerializedName("AssigneeName")
    val assigneeName: String? = null,
    @SerializedName("AssigneeID")
    val assigneeID: String? = null,
    @SerializedName("UnFinishDate")
    val unFinishDate: Int? = null,
    @SerializedName("FinishDate")
    val finishDate: Int? = null
)
