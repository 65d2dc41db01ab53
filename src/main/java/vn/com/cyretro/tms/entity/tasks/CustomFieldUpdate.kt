package vn.com.cyretro.tms.entity.tasks

data class CustomFieldUpdate(
    var CustomFieldID: Int? = null,
    var CustomFieldName: String? = null,
    var CurrentDataType: Int? = null,
    var TaskValue: String? = null,
    var Permissions: String? = null,
    var listDataInList: String? = null,
    var IsShow: Boolean? = null,
    var ReturnFormulaType : Int? = null,
    var ParentID : Int? = null,
    var OldTaskValue : Any? = null,
    var PermissionViewUser : Any? = null,
    var Prefix: Any? = null,
    var Suffix: Any? = null,
    var CustomFieldTaskDetailID: Int? = null,
    var PermissionsView: String = "",
)
