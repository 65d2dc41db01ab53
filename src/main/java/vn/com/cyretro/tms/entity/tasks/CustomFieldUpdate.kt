/*
 * Carries one custom field's value and settings for a task, mapped to and from JSON by Gson; most
 * fields are nullable with null defaults, so absent keys stay null.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

data class CustomFieldUpdate(
    @SerializedName("CustomFieldID") var customFieldID: Int? = null,
    @SerializedName("CustomFieldName") var customFieldName: String? = null,
    @SerializedName("CurrentDataType") var currentDataType: Int? = null,
    @SerializedName("TaskValue") var taskValue: String? = null,
    @SerializedName("Permissions") var permissions: String? = null,
    var listDataInList: String? = null,
    @SerializedName("IsShow") var isShow: Boolean? = null,
    @SerializedName("ReturnFormulaType") var returnFormulaType : Int? = null,
    var ParentID : Int? = null,
    var OldTaskValue : Any? = null,
    var PermissionViewUser : Any? = null,
    var Prefix: Any? = null,
    var Suffix: Any? = null,
    @SerializedName("CustomFieldTaskDetailID") var customFieldTaskDetailID: Int? = null,
    @SerializedName("PermissionsView") var permissionsView: String = "",
)
