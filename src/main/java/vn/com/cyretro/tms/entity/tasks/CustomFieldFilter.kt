/*
 * Holds one custom field's definition, its task value and the state of a filter built on it, all
 * in a single Gson-mapped record. Properties with @SerializedName read the JSON key given in the
 * annotation, and the rest use their own property name as the key. The filter inputs (condition,
 * filterValue, fromDate, toDate, listID, organizationList) sit beside the field data. ListHeader
 * nests further instances of the same type.
 */
package vn.com.cyretro.tms.entity.tasks

import java.util.ArrayList
import java.util.Date

import vn.com.cyretro.tms.customview.recyclerviews.Model
import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield.condition.EnumFilterCondition
import com.google.gson.annotations.SerializedName

/**
 * customFieldID and CustomfieldID bind different JSON keys, because Gson matches names
 * case-sensitively, so each may be set while the other stays null. As a data class, equals and
 * hashCode compare every constructor property, including isSelect and the filter inputs. copy()
 * keeps references to the same lists rather than duplicating them.
 */
data class CustomFieldFilter(
    @SerializedName("CustomFieldID") var customFieldID: Int? = null,
    var CustomfieldID: Int? = null,
    @SerializedName("CustomFieldName") var customFieldName: String? = null,
    @SerializedName("DataType") var dataType: Int? = null,

    var CurrentDataType: Int? = null,
    var OrderID: Int? = null,
    var TaskID: Int? = null,
    var Description: String? = null,
    @SerializedName("Value") var value: String? = null,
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
    @SerializedName("PermissionsView") var permissionsView: String? = "",
    var SortOrder: Int? = null,
    var IsRequireToDoneTask: Boolean? = null,
    var IsRequireToSendApproval: Boolean? = null,
    var PermissionViewUser: String? = null,
    var Formula: String? = null,
    @SerializedName("ReturnFormulaType") var returnFormulaType: Int? = null,
    @SerializedName("CustomSetting") var customSetting: String? = null,
    var IsShowMore: Boolean? = null,
    var IsCheckLocation: Boolean? = null,
    var CustomFieldValue: String? = null,
    var OldCustomFieldValue: String? = null,
    var ListHeader: ArrayList<CustomFieldFilter>? = null,
    var isSelect: Boolean = false,
    @SerializedName("Condition") var condition: EnumFilterCondition? = null,
    var filterValue: String? = null,
    var fromDate: String? = null,
    var toDate: String? = null,
    var listID: Int? = null,
    var organizationList: ArrayList<OrganizationEntity>? = null
) : Model()
