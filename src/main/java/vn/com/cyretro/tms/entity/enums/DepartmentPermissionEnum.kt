package vn.com.cyretro.tms.entity.enums

// permission detail phòng ban
enum class DepartmentPermissionEnum {
    AddProject, //thêm dự án mới
    ViewAllProjectInDepartment, //xem tất cả dự án trong phòng ban
    FullPermissonAllProjectInDepartment, //quyền tất cả
    AddUserInSystemToDepartment,// thêm người trong hệ thống vào phòng ban
    AddUserNotInSystemToDepartment, // them moi nguoi ngoai he thong
    SettingInfoDepartment, //chỉnh sửa thông tin phòng ban
    ViewReportDepartmentProject // xem báo cáo phòng ban dự án

}
