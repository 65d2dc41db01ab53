package vn.com.cyretro.tms.entity.department

import java.util.Calendar

import vn.com.cyretro.tms.entity.enums.EnumTimeFilter

/**
 * *Entity cấu hình cache thiết lập chung của người dùng
 */
data class SettingCacheDepartmentEntity (
    var timeFilter: EnumTimeFilter? = null, //Loại lọc thời gian
        var fromDate: Calendar? = null, //Từ ngày
        var toDate: Calendar? = null, //Đến ngày
    var status: Int? = null, //Trạng thái công việc
    var projectStatus: Int? = null, //Trạng thái dự án
)
