package vn.com.cyretro.tms.entity.enums

import vn.com.cyretro.tms.R

enum class EnumSettingOption(val typeSetting: String, val titleSetting: Int) {
    // cài đặt theo dự án
    SETTING_BY_PROJECT("PROJECT", R.string.tab_project),

    // cài đặt theo phòng ban
    SETTING_BY_DEPARTMENT("DEPARTMENT", R.string.department),

    // cài đặt theo công ty
    SETTING_BY_COMPANY("COMPANY", R.string.setting_by_company)
}
