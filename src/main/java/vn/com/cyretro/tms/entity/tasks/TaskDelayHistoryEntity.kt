package vn.com.cyretro.tms.entity.tasks

data class TaskDelayHistoryEntity(
    var AssigneeID: Any? = null,
    var AssigneeName: Any? = null,
    var CreatedBy: String? = null,
    var CreatedDate: String? = null,
    var EditVersion: String? = null,
    var FullName: String? = null,
    var ModifiedBy: Any? = null,
    var ModifiedDate: Any? = null,
    var NewDateTime: String? = null,
    var NewValue: String? = null,
    var OldDateTime: String? = null,
    var OldValue: Any? = null,
    var Reason: String? = null,
    var TaskDelayHistoryID: Int? = null,
    var TaskID: Int? = null,
    var TenantID: String? = null,
    var UserID: String? = null
)
