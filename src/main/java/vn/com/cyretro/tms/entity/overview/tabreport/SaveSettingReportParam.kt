package vn.com.cyretro.tms.entity.overview.tabreport

data class SaveSettingReportParam(
    var SettingReport:String?=null
)
