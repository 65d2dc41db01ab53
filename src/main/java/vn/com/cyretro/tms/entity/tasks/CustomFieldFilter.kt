package vn.com.cyretro.tms.entity.tasks

import java.util.ArrayList
import java.util.Date

import vn.com.cyretro.tms.customview.recyclerviews.Model
import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield.condition.EnumFilterCondition

data class CustomFieldFilter(
    var CustomFieldID: Int? = null,
    var CustomfieldID: Int? = null,
    var CustomFieldName: String? = null,
    var DataType: Int? = null,

    var CurrentDataType: Int? = null,
    var OrderID: Int? = null,
    var TaskID: Int? = null,
    var Description: String? = null,
    var Value: String? = null,
    var ProjectID: Int? = null,
    var CustomFieldTaskDetailID: Int? = null,
    var ListDetail: ArrayList<CustomFieldItemInList>? = null,
    var CurrentDetailID: Int? = null,
    var UserID: String? = null,
    var FullName: String? = null,
    var ModifiedName: String? = null,
    var IsShow: Boolean? = null,
    var TenantID: String? = null,
    var CreatedDate: Date? = null,
    var CreatedBy: Any? = null,
    var ModifiedDate: Date? = null,
    var ModifiedBy: Any? = null,
    var EditVersion: Any? = null,
    var State: Int? = null,
    var OldData: Any? = null,
    var PassWarningCode: Any? = null,
    var DictionaryKey: Int? = null,

    var ParentID: Int? = null,
    var Latitude: String? = null,
    var Longitude: String? = null,
    var Time: String? = null,
    var TaskValue: String? = null,
    var IsEdit: Boolean? = null,
    var Permissions: String? = "",
    var PermissionsView: String? = "",
    var SortOrder: Int? = null,
    var IsRequireToDoneTask: Boolean? = null,
    var IsRequireToSendApproval: Boolean? = null,
    var PermissionViewUser: String? = null,
    var Formula: String? = null,
    var ReturnFormulaType: Int? = null,
    var CustomSetting: String? = null,
    var IsShowMore: Boolean? = null,
    var IsCheckLocation: Boolean? = null,
    var CustomFieldValue: String? = null,
    var OldCustomFieldValue: String? = null,
    var ListHeader: ArrayList<CustomFieldFilter>? = null,
    var isSelect: Boolean = false,
    var Condition: EnumFilterCondition? = null,
    var filterValue: String? = null,
    var fromDate: String? = null,
    var toDate: String? = null,
    var listID: Int? = null,
    var organizationList: ArrayList<OrganizationEntity>? = null
) : Model()
