package vn.com.cyretro.tms.entity.tasks

data class CustomField
    (
    var CustomFieldID: Int? = null,
    var CustomfieldID: Int? = null,
    var CustomFieldName: String? = null,
    var DataType: Int? = null,
    var CurrentDataType: Int? = null,
    var OrderID: Int? = null, // thứ tự hiện thị
    var TaskID: Int? = null, //ID
    var Description: String? = null,
    var Value: String? = null, // giá trị
    var ProjectID: Int? = null, // của dự án
    var CustomFieldTaskDetailID: Int? = null,
    var ListDetail: ArrayList<CustomFieldItemInList>? = null,
    var CurrentDetailID: Int? = null,
    var UserID: String? = null,
    var FullName: String? = null,
    var ModifiedName: String? = null,
    var IsShow: Boolean? = null,
    var TenantID: String? = null,
    var CreatedDate: java.util.Date? = null,
    var CreatedBy: Any? = null,
    var ModifiedDate: java.util.Date? = null,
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
    var SortOrder: Int? = null,// thứ tự sắp xếp
    var IsRequireToDoneTask: Boolean? = null,//bắt buộc nhập
    var IsRequireToSendApproval: Boolean? = null,//bắt buộc nhập
    var PermissionViewUser: String? = null,// quyền xem
    var Formula: String? = null,// công thức tính toán
    var ReturnFormulaType: Int? = null,// loại trường trả về của công thức tính toán
    var CustomSetting: String? = null,
    @Transient var IsShowMore: Boolean? = null,
    @Transient var IsCheckLocation: Boolean? = null,
    @Transient var CustomFieldValue: String? = null,// giá trị tạm
    @Transient var OldCustomFieldValue: String? = null,// giá trị trước khi sửa
    @Transient var totalColumn: Double? = 0.0,// tổng tiền trong ô bảng
    @Transient var ListHeader: ArrayList<CustomField>? = null// lưu trữ ds bảng
     )
