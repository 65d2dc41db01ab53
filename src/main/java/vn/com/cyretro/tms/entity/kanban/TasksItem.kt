/*
 * Holds one kanban task record in the shape of a JSON payload, with each Kotlin property tied to a
 * capitalised JSON key through Gson's SerializedName, so Gson can fill the object from that JSON
 * and write it back out. All properties are mutable vars, so code that receives a task can change
 * its fields in place after parsing.
 */
package vn.com.cyretro.tms.entity.kanban

import com.google.gson.annotations.SerializedName

/**
 * Five Int properties have no default (process, status, commentQuantity, level1ChildTaskQuantity,
 * level1ChildTaskCompleteQuantity), so code that builds this by hand must pass them. Because of
 * that, the class has no no-argument constructor, and when Gson creates it the "= null" defaults
 * do not run: a key missing from the JSON leaves its field at the JVM default, which is 0 for
 * those five Int fields. Properties typed Any? take whatever JSON shape arrives, so with Gson a
 * number there comes back as a Double and an object as a map. The data class equals, hashCode and
 * copy cover every property.
 */
data class TasksItem(

	@field:SerializedName("ParentID")
	var parentID: Any? = null,

	@field:SerializedName("OwnerName")
	var ownerName: Any? = null,

	@field:SerializedName("PassWarningCode")
	var passWarningCode: Any? = null,

	@field:SerializedName("Description")
	var description: Any? = null,

	@field:SerializedName("TaskCloneID")
	var taskCloneID: Any? = null,

	@field:SerializedName("ProjectID")
	var projectID: Int? = null,

	@field:SerializedName("PeopleInvolved")
	var peopleInvolved: Any? = null,

	@field:SerializedName("Approvars")
	var approvars: Any? = null,

	@SerializedName("Process")
	var process: Int,

	@field:SerializedName("ParentName")
	var parentName: Any? = null,

	@field:SerializedName("ModifiedDate")
	var modifiedDate: String? = null,

	@field:SerializedName("ModifiedBy")
	var modifiedBy: String? = null,

	@field:SerializedName("Attachments")
	var attachments: String? = null,

	@field:SerializedName("KanbanID")
	var kanbanID: Int? = null,

	@field:SerializedName("ReminderTime")
	var reminderTime: Any? = null,

	@field:SerializedName("StartDate")
	var startDate: Any? = null,

	@field:SerializedName("STT")
	var sTT: Int? = null,

	@field:SerializedName("TenantID")
	var tenantID: String? = null,

	@field:SerializedName("MarkImportance")
	var markImportance: Int? = null,

	@field:SerializedName("EditVersion")
	var editVersion: String? = null,

	@field:SerializedName("CheckList")
	var checkList: Any? = null,

	@field:SerializedName("KanbanSortOrder")
	var kanbanSortOrder: Int? = null,

	@field:SerializedName("TaskType")
	var taskType: Any? = null,

	@field:SerializedName("ReminderType")
	var reminderType: Any? = null,

	@field:SerializedName("Tags")
	var tags: String? = null,

	@field:SerializedName("OwnerEmail")
	var ownerEmail: Any? = null,

	@field:SerializedName("TimeTrackings")
	var timeTrackings: Any? = null,

	@field:SerializedName("Status")
	var status: Int,

	@field:SerializedName("AssigneeName")
	var assigneeName: String? = null,

	@field:SerializedName("Automation")
	var automation: Int? = null,

	@field:SerializedName("TaskID")
	var taskID: Int?=null,

	@field:SerializedName("TagIDs")
	var tagIDs: String? = null,

	@field:SerializedName("CreatedBy")
	var createdBy: String? = null,

	@field:SerializedName("OldData")
	var oldData: Any? = null,

	@field:SerializedName("FinishDate")
	var finishDate: String? = null,



	@field:SerializedName("EndDate")
	var endDate: String? = null,

	@field:SerializedName("ListSortOrder")
	var listSortOrder: Any? = null,

	@field:SerializedName("AssigneeID")
	var assigneeID: String? = null,

	@field:SerializedName("OwnerID")
	var ownerID: Any? = null,

	@field:SerializedName("TaskChilds")
	var taskChilds: Any? = null,

	@field:SerializedName("TaskName")
	var taskName: String? = null,

	@field:SerializedName("TagNames")
	var tagNames: Any? = null,

	@field:SerializedName("MyTaskSortOrder")
	var myTaskSortOrder: Any? = null,

	@field:SerializedName("State")
	var state: Int? = null,

	@field:SerializedName("CommentQuantity")
	var commentQuantity: Int,

	@field:SerializedName("CreatedDate")
	var createdDate: String? = null,

	@field:SerializedName("Level")
	var level: Int? = null,

	@field:SerializedName("IsRemind")
	var isRemind: Any? = null,

	@field:SerializedName("Level1ChildTaskQuantity")
	var level1ChildTaskQuantity: Int,

	@field:SerializedName("Level1ChildTaskCompleteQuantity")
	var level1ChildTaskCompleteQuantity: Int
)
