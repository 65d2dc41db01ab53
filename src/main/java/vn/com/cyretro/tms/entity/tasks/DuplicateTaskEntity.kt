/*
 * Holds one flat, mutable record that Gson reads from and writes to a JSON object, with keys set
 * by @SerializedName in capitalized form. Every property is nullable and defaults to null, so a
 * key missing from the JSON stays null. With Gson's default settings, a null property is left out
 * when the object is serialized. People entries come in as InvolvedEntity lists. Several other
 * lists and TaskType are typed Any, so Gson fills them with its generic maps, lists, doubles,
 * strings and booleans. Dates stay as plain strings, and nothing here parses or checks them.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.tms.entity.InvolvedEntity

data class DuplicateTaskEntity (
    @SerializedName("IsDuplicateTask")
    var isDuplicateTask: Boolean? = null,

    @SerializedName("Description")
    var description: String? = null,

    @SerializedName("TaskIDDuplicate")
    var taskIDDuplicate: Int? = null,

    @SerializedName("ProjectName")
    var projectName: String? = null,

    @SerializedName("ProjectID")
    var projectID: Int? = null,

    @SerializedName("AssigneeEmail")
    var assigneeEmail: String? = null,

    @SerializedName("ListMorePeopleInvolved")
    var listMorePeopleInvolved: List<InvolvedEntity>? = null,

    @SerializedName("KanbanName")
    var kanbanName: String? = null,

    @SerializedName("KanbanID")
    var kanbanID: Int? = null,

    @SerializedName("MarkImportance")
    var markImportance: Int? = null,

    @SerializedName("ListApprovedUser")
    var listApprovedUser: List<Any?>? = null,

    @SerializedName("SubTab")
    var subTab: Int? = null,

    @SerializedName("IsExpanded")
    var isExpanded: Boolean? = null,

    @SerializedName("KanbanSortOrder")
    var kanbanSortOrder: Int? = null,

    @SerializedName("PeopleInvolved")
    var PeopleInvolved: String? = null,

    @SerializedName("TaskType")
    var taskType: Any? = null,

    @SerializedName("ListMoreApprovedUser")
    var listMoreApprovedUser: List<Any?>? = null,

    @SerializedName("IsDuplicateTaskChild")
    var isDuplicateTaskChild: Boolean? = null,

    @SerializedName("DepartmentID")
    var departmentID: Int? = null,

    @SerializedName("Tags")
    var tags: String? = null,

    @SerializedName("ListMoreNotApproveUser")
    var listMoreNotApproveUser: List<Any?>? = null,

    @SerializedName("IsReLoad")
    var isReLoad: Boolean? = null,

    @SerializedName("Status")
    var status: Int? = null,

    @SerializedName("AssigneeName")
    var assigneeName: String? = null,

    @SerializedName("Automation")
    var automation: Int? = null,

    @SerializedName("ListNotApproveUser")
    var listNotApproveUser: List<Any?>? = null,

    @SerializedName("TagIDs")
    var tagIDs: String? = null,

    @SerializedName("IsDuplicateTaskAttachment")
    var isDuplicateTaskAttachment: Boolean? = null,

    @SerializedName("IsLoadBySubTab")
    var isLoadBySubTab: Boolean? = null,

    @SerializedName("ListChildTask")
    var listChildTask: List<Any?>? = null,

    @SerializedName("AssigneeID")
    var assigneeID: String? = null,

    @SerializedName("TaskName")
    var taskName: String? = null,

    @SerializedName("IsDuplicateCheckList")
    var IsDuplicateCheckList: Boolean? = null,

    @SerializedName("IsDuplicateDescription")
    var IsDuplicateDescription: Boolean? = null,

    @SerializedName("IsDuplicateAssignee")
    var IsDuplicateAssignee: Boolean? = null,
    @SerializedName("IsDuplicateMarkImportance")
    var IsDuplicateMarkImportance: Boolean? = null,

    @SerializedName("OwnerID")
    var OwnerID: String? = null,

    @SerializedName("OwnerName")
    var OwnerName: String? = null,

    @SerializedName("OwnerEmail")
    var OwnerEmail: String? = null,

    @SerializedName("IsDuplicateTag")
    var IsDuplicateTag: Boolean? = null,

    @SerializedName("State")
    var state: Int? = null,

    @SerializedName("CheckList")
    var CheckList: String? = null,

    @SerializedName("ListElementDuplicate")
    var ListElementDuplicate: List<Any?>? = null,
    @SerializedName("IsRepeat")
    var IsRepeat: Boolean? = null,
    @SerializedName("IsSelectStartTime")
    var IsSelectStartTime: Boolean? = null,
    @SerializedName("IsSelectEndTime")
    var IsSelectEndTime: Boolean? = null,
    @SerializedName("ReminderTime")
    var ReminderTime: Int? = null,
    @SerializedName("ReminderType")
    var ReminderType: Int? = null,
    @SerializedName("IsRemind")
    var IsRemind: Boolean? = null,
    @SerializedName("RemindTimeBeforeDeadline")
    var RemindTimeBeforeDeadline: Int? = null,
    @SerializedName("EndDate")
    var EndDate: String? = null,
    @SerializedName("StartDate")
    var StartDate: String? = null,
    @SerializedName("FinishDate")
    var FinishDate: String? = null,

    var AssignerID: String? = null,
    var AssignerName: String? = null,
    var AssignerEmail: String? = null,

    var IsInParent : Boolean? = null,

    @SerializedName("ParentName") var parentName : String? = null,
    @SerializedName("ParentID") var parentID: Int? = null,
    @SerializedName("ProjectIDParentDuplicate") var projectIDParentDuplicate: Int? = null,
    @SerializedName("KanBanNameParentDuplicate") var kanBanNameParentDuplicate : String? = null,

    var TaskChildsDuplicateID : String? = null,
    @SerializedName("ListChildSubTaskID") var listChildSubTaskID: String? = null,

)
