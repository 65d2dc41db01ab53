/*
 * Holds a tenant's project-default settings as read from JSON by Gson. Annotated fields map
 * capitalized keys to properties with a lowercase first letter; the rest keep the key as their
 * name. Every field is nullable and defaults to null, so absent keys stay null.
 */
package vn.com.cyretro.tms.entity.login

import com.google.gson.annotations.SerializedName

data class SettingProjectDefault(
    var CreatedBy: Any? = null,
    var CreatedDate: String? = null,
    var EditVersion: Any? = null,
    @SerializedName("IsAllowsSubTasksDiffer") var isAllowsSubTasksDiffer: Boolean? = null,
    @SerializedName("IsNotAllowEditTaskApproval") var isNotAllowEditTaskApproval: Boolean? = null,
    @SerializedName("IsApprovalFinish") var isApprovalFinish: Int? = null,

    var IsAutoCompleteTask: Boolean? = null,
    @SerializedName("IsAutoProcessTask") var isAutoProcessTask: Boolean? = null,
    @SerializedName("IsNotAllowEditTaskDone") var isNotAllowEditTaskDone: Boolean? = null,
    @SerializedName("IsReasonTimeDelay") var isReasonTimeDelay: Any? = null,
    var IsSwitchOnToOffSubTaskDiffter: Boolean? = null,
    var ModifiedBy: Any? = null,
    var ModifiedDate: String? = null,
    var OldData: Any? = null,
    var PassWarningCode: Any? = null,
    var SettingProjectDefaultID: Int? = null,
    var State: Int? = null,
    var StatusApproval: Int? = null,
    var TenantID: String? = null,
    @SerializedName("AutoProcessTaskType") var autoProcessTaskType: Int? = null
)
