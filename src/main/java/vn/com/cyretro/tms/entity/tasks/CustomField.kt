/*
 * Holds one custom field of a task as exchanged with the server as JSON through Gson, together
 * with local editing state. Properties marked @SerializedName map a PascalCase JSON key onto a
 * camelCase Kotlin name, and unannotated properties such as TaskID or ProjectID use their own name
 * as the key under Gson's default naming. The @Transient properties become transient JVM fields,
 * which Gson skips by default, so they are neither read from nor written to JSON. Nested rows come
 * in through listDetail, and a table's columns can be kept as further CustomField instances in
 * listHeader.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can use,
 * and a key missing from the JSON keeps its default: permissions and permissionsView stay ""
 * instead of null. The transient totalColumn always stays at 0.0 after parsing until code sets it.
 * Because this is a data class, equals, hashCode and copy cover the transient properties too: two
 * fields with the same server data but a different customFieldValue compare unequal. The class
 * holds both customFieldID and CustomfieldID, which are filled from different JSON keys.
 */
data class CustomField
    (
    @SerializedName("CustomFieldID") var customFieldID: Int? = null,
    var CustomfieldID: Int? = null,
    @SerializedName("CustomFieldName") var customFieldName: String? = null,
    @SerializedName("DataType") var dataType: Int? = null,
    @SerializedName("CurrentDataType") var currentDataType: Int? = null,
    @SerializedName("OrderID") var orderID: Int? = null, // thứ tự hiện thị
    var TaskID: Int? = null, //ID
    @SerializedName("Description") var description: String? = null,
    @SerializedName("Value") var value: String? = null, // giá trị
    var ProjectID: Int? = null, // của dự án
    @SerializedName("CustomFieldTaskDetailID") var customFieldTaskDetailID: Int? = null,
    @SerializedName("ListDetail") var listDetail: ArrayList<CustomFieldItemInList>? = null,
    @SerializedName("CurrentDetailID") var currentDetailID: Int? = null,
    var UserID: String? = null,
    var FullName: String? = null,
    var ModifiedName: String? = null,
    @SerializedName("IsShow") var isShow: Boolean? = null,
    @SerializedName("TenantID") var tenantID: String? = null,
    @SerializedName("CreatedDate") var createdDate: java.util.Date? = null,
    @SerializedName("CreatedBy") var createdBy: Any? = null,
    @SerializedName("ModifiedDate") var modifiedDate: java.util.Date? = null,
    var ModifiedBy: Any? = null,
    var EditVersion: Any? = null,
    @SerializedName("State") var state: Int? = null,
    var OldData: Any? = null,
    var PassWarningCode: Any? = null,
    @SerializedName("DictionaryKey") var dictionaryKey: Int? = null,
    @SerializedName("ParentID") var parentID: Int? = null,
    var Latitude: String? = null,
    var Longitude: String? = null,
    var Time: String? = null,
    @SerializedName("TaskValue") var taskValue: String? = null,
    @SerializedName("IsEdit") var isEdit: Boolean? = null,
    @SerializedName("Permissions") var permissions: String? = "",
    @SerializedName("PermissionsView") var permissionsView: String? = "",
    @SerializedName("SortOrder") var sortOrder: Int? = null,// thứ tự sắp xếp
    @SerializedName("IsRequireToDoneTask") var isRequireToDoneTask: Boolean? = null,//bắt buộc nhập
    @SerializedName("IsRequireToSendApproval") var isRequireToSendApproval: Boolean? = null,//bắt buộc nhập
    var PermissionViewUser: String? = null,// quyền xem
    @SerializedName("Formula") var formula: String? = null,// công thức tính toán
    @SerializedName("ReturnFormulaType") var returnFormulaType: Int? = null,// loại trường trả về của công thức tính toán
    @SerializedName("CustomSetting") var customSetting: String? = null,
    @Transient var isShowMore: Boolean? = null,
    @Transient var IsCheckLocation: Boolean? = null,
    @Transient var customFieldValue: String? = null,// giá trị tạm
    @Transient var oldCustomFieldValue: String? = null,// giá trị trước khi sửa
    @Transient var totalColumn: Double? = 0.0,// tổng tiền trong ô bảng
    @Transient var listHeader: ArrayList<CustomField>? = null,// lưu trữ ds bảng
    @SerializedName("ValueDetail") var valueDetail: String? = null,
    @SerializedName("FieldType") var fieldType: Int? = null,
    @SerializedName("CustomField") var customField: String? = null,
    @SerializedName("CustomFieldTaskDetailMainID") var customFieldTaskDetailMainID: Int? = null,
    @SerializedName("CustomFieldTaskIDMain") var customFieldTaskIDMain: Int? = null,
    @SerializedName("IsActive") var isActive: Boolean? = null,
    @SerializedName("TableRowID") var tableRowID: Int? = null,
    @SerializedName("AttachmentDetailID") var attachmentDetailID: Int? = null,
    @SerializedName("CustomFieldGroupTaskDetailID") var customFieldGroupTaskDetailID: Int? = null,
    @SerializedName("ActionType") var actionType: Int? = null,
    @SerializedName("IsCreateNew") var isCreateNew: Boolean? = null
     )
