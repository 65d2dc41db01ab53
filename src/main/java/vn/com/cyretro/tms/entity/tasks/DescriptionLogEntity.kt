package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

/**
 * Lớp chứa DescriptionLogEntity Task
 */
data class DescriptionLogEntity(
        @SerializedName("FullName") var fullName: String? = null,
        @SerializedName("OldValueProcess") var oldValueProcess: Int? = null,
        @SerializedName("NewValueProcess") var newValueProcess: Int? = null,
        var NumberAttachmentChange: Int? = null,
        @SerializedName("Approvers") var approvers: String? = null,
        @SerializedName("TaskChildName") var taskChildName: String? = null,
        @SerializedName("Tags") var tags: String? = null,
        @SerializedName("OldTaskValue") var oldTaskValue: String? = null,
        @SerializedName("NewTaskValue") var newTaskValue: String? = null,
        @SerializedName("CustomFieldName") var customFieldName: String? = null,
        @SerializedName("CustomFieldNameNew") var customFieldNameNew: String? = null,
        @SerializedName("UserAuthorized") var userAuthorized: String? = null,
        var NewValue: String? = null,
        var textFiles: String? = null,
        @SerializedName("ContentChecklist") var contentChecklist: String? = null,
        @SerializedName("ListPeopleInvoledNew") var listPeopleInvoledNew: String? = null,
        @SerializedName("ListPeopleInvoledOld") var listPeopleInvoledOld: String? = null,
        @SerializedName("ListPeopleInvoled") var listPeopleInvoled: String? = null,
        @SerializedName("OriginalTask") var originalTask: Any? = null,
        @SerializedName("ChildName") var childName: String? = null,
        var OldParentName: String? = null,
        var NewParentName: String? = null,
        @SerializedName("ApproverName") var approverName: String? = null,
        @SerializedName("TaskName") var taskName: String? = null
)
