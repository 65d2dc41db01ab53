/*
 * Describes one child task as read from JSON: task, owner, project, department and kanban IDs,
 * plus status, name, dates and two sort orders, each nullable with a null default.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

/**
 * The field: target puts each SerializedName on the backing field, where Gson reads it; StartDate
 * and EndDate are Any? so any JSON type is accepted.
 */
data class TaskChildsEntity(

    @field:SerializedName("Status")
    val status: Int? = null,

    @field:SerializedName("StartDate")
    val startDate: Any? = null,

    @field:SerializedName("TaskID")
    val taskID: Int? = null,

    @field:SerializedName("OwnerID")
    val ownerID: String? = null,

    @field:SerializedName("TaskName")
    val taskName: String? = null,

    @field:SerializedName("KanbanSortOrder")
    val kanbanSortOrder: Int? = null,

    @field:SerializedName("ProjectID")
    val projectID: Int? = null,

    @field:SerializedName("SortOrder")
    val sortOrder: Int? = null,

    @field:SerializedName("DepartmentID")
    val departmentID: Int? = null,

    @field:SerializedName("EndDate")
    val endDate: Any? = null,

    @field:SerializedName("KanbanID")
    val kanbanID: Int? = null
)
