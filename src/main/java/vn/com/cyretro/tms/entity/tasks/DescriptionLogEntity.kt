package vn.com.cyretro.tms.entity.tasks

/**
 * Lớp chứa DescriptionLogEntity Task
 */
data class DescriptionLogEntity(
        var FullName: String? = null,
        var OldValueProcess: Int? = null,
        var NewValueProcess: Int? = null,
        var NumberAttachmentChange: Int? = null,
        var Approvers: String? = null,
        var TaskChildName: String? = null,
        var Tags: String? = null,
        var OldTaskValue: String? = null,
        var NewTaskValue: String? = null,
        var CustomFieldName: String? = null,
        var CustomFieldNameNew: String? = null,
        var UserAuthorized: String? = null,
        var NewValue: String? = null,
        var textFiles: String? = null,
        var ContentChecklist: String? = null,
        var ListPeopleInvoledNew: String? = null,
        var ListPeopleInvoledOld: String? = null,
        var ListPeopleInvoled: String? = null,
        var OriginalTask: Any? = null,
        var ChildName: String? = null,
        var OldParentName: String? = null,
        var NewParentName: String? = null,
        var ApproverName: String? = null,
        var TaskName: String? = null
)
