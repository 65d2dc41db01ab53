package vn.com.cyretro.tms.entity.login

data class SettingProjectDefault(
    var CreatedBy: Any? = null,
    var CreatedDate: String? = null,
    var EditVersion: Any? = null,
    var IsAllowsSubTasksDiffer: Boolean? = null,
    var IsNotAllowEditTaskApproval: Boolean? = null,
    var IsApprovalFinish: Int? = null,

    var IsAutoCompleteTask: Boolean? = null,
    var IsAutoProcessTask: Boolean? = null,
    var IsNotAllowEditTaskDone: Boolean? = null,
    var IsReasonTimeDelay: Any? = null,
    var IsSwitchOnToOffSubTaskDiffter: Boolean? = null,
    var ModifiedBy: Any? = null,
    var ModifiedDate: String? = null,
    var OldData: Any? = null,
    var PassWarningCode: Any? = null,
    var SettingProjectDefaultID: Int? = null,
    var State: Int? = null,
    var StatusApproval: Int? = null,
    var TenantID: String? = null,
    var AutoProcessTaskType: Int? = null
)
