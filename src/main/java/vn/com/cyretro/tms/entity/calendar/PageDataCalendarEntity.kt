/*
 * Holds one task record from a calendar page response, filled from JSON by Gson through the
 * @SerializedName keys. Each key must match the server's name exactly, including case, or that
 * field stays null. Nothing is parsed or checked here: dates stay as strings and every field may
 * be null, so callers must handle absent values. Four properties (process, status, assigneeName
 * and assigneeID) are var and can be changed after parsing; the rest are fixed once the object is
 * built.
 */
package vn.com.cyretro.tms.entity.calendar

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * which Gson can call before it sets each field it finds. Properties typed Any? get whatever Gson
 * makes of the raw JSON: a Double for a number, a String, a List, or a LinkedTreeMap for an
 * object, so callers must check the type before use. As a data class, its equals, hashCode and
 * copy cover all properties, including the var ones. Changing status or process on an instance
 * kept in a hash-based set or map therefore changes its hash.
 */
data class PageDataCalendarEntity(
    @SerializedName("ParentID")
    val parentID: Int? = null,
    @SerializedName("OwnerName")
    val ownerName: Any? = null,
    @SerializedName("Description")
    val description: Any? = null,
    @SerializedName("TaskCloneID")
    val taskCloneID: Any? = null,
    @SerializedName("ProjectName")
    val projectName: Any? = null,
    @SerializedName("AssigneeEmail")
    val assigneeEmail: String? = null,
    @SerializedName("ProjectID")
    val projectID: Int? = null,
    @SerializedName("PeopleInvolved")
    val peopleInvolved: Any? = null,
    @SerializedName("Approvals")
    val approvals: String? = null,
    @SerializedName("Process")
    var process: Int? = null,
    @SerializedName("ParentName")
    val parentName: String? = null,
    @SerializedName("ModifiedDate")
    val modifiedDate: String? = null,
    @SerializedName("ModifiedBy")
    val modifiedBy: String? = null,
    @SerializedName("Attachments")
    val attachments: String? = null,
    @SerializedName("KanbanName")
    val kanbanName: String? = null,
    @SerializedName("KanbanID")
    val kanbanID: Int? = null,
    @SerializedName("ReminderTime")
    val reminderTime: Any? = null,
    @SerializedName("StartDate")
    val startDate: String? = null,
    @SerializedName("TenantID")
    val tenantID: String? = null,
    @SerializedName("MarkImportance")
    val markImportance: Int? = null,
    @SerializedName("EditVersion")
    val editVersion: String? = null,
    @SerializedName("CheckList")
    val checkList: String? = null,
    @SerializedName("KanbanSortOrder")
    val kanbanSortOrder: Int? = null,
    @SerializedName("TaskType")
    val taskType: Any? = null,
    @SerializedName("ReminderType")
    val reminderType: Any? = null,
    @SerializedName("RealTimeStart")
    val realTimeStart: Any? = null,
    @SerializedName("OwnerEmail")
    val ownerEmail: Any? = null,
    @SerializedName("Tags")
    val tags: Any? = null,
    @SerializedName("TimeTrackings")
    val timeTrackings: Any? = null,
    @SerializedName("Status")
    var status: Int? = null,
    @SerializedName("AssigneeName")
    var assigneeName: String? = null,
    @SerializedName("TaskID")
    val taskID: Int? = null,
    @SerializedName("TagIDs")
    val tagIDs: Any? = null,
    @SerializedName("CreatedBy")
    val createdBy: String? = null,
    @SerializedName("IsSelectEndTime")
    val isSelectEndTime: Int? = null,
    @SerializedName("FinishDate")
    val finishDate: String? = null,
    @SerializedName("EndDate")
    val endDate: String? = null,
    @SerializedName("ListSortOrder")
    val listSortOrder: Any? = null,
    @SerializedName("IsSelectStartTime")
    val isSelectStartTime: Int? = null,
    @SerializedName("AssigneeID")
    var assigneeID: String? = null,
    @SerializedName("OwnerID")
    val ownerID: String? = null,
    @SerializedName("TaskChilds")
    val taskChilds: Any? = null,
    @SerializedName("TaskName")
    val taskName: String? = null,
    @SerializedName("MyTaskSortOrder")
    val myTaskSortOrder: Any? = null,
    @SerializedName("CreatedDate")
    val createdDate: String? = null,
    @SerializedName("CommentQuantity")
    val commentQuantity: Int? = null,
    @SerializedName("IsRemind")
    val isRemind: Any? = null,
)
