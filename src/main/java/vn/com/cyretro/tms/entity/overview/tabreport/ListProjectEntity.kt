package vn.com.cyretro.tms.entity.overview.tabreport

import vn.com.cyretro.tms.entity.enums.EnumSettingOption

data class ListProjectEntity(

    var ProjectID: Int? = null,
    var ProjectName: String? = null,
    var Status: Int? = null,
    var TaskCount: Int? = null,
    var DepartmentID: Int? = null,
    var Color: String? = null,
    var Icon: String? = null,
    var CountTask: Int? = null,
    var BeforeDoneFinishDate: Double? = null,
    var DoneFinishDate: Double? = null,
    var DoneOutOfDate: Double? = null,
    var TotalDone: Double? = null,
    var WaitApproval: Double? = null,
    var NotDone: Double? = null,
    var OutDate: Double? = null,
    var isDepartmentVisible: Boolean = true,
    var DepartmentName: String? = null,
    var TypeSettingBy: String? = EnumSettingOption.SETTING_BY_PROJECT.typeSetting
)
