package vn.com.cyretro.tms.entity.login

import com.google.gson.annotations.SerializedName

data class UserOptions(
    @SerializedName("Background")
    val background: String? = null,
    @SerializedName("Widget")
    val widget: String? = null,
    @SerializedName("IsUsed")
    val isUsed: String? = null,
    @SerializedName("IsShowQuotations")
    val isShowQuotations: Boolean? = null,
    @SerializedName("MobileWidget")
    var MobileWidget: String? = null,
    @SerializedName("SettingReport")
    var SettingReport: Any? = null,
    var CreateProjectFromTemplate: String? = null,
    var IsEnabledPersonal: Boolean? = null,
    var SettingProjectDefault: SettingProjectDefault? = null,
    var Holiday: HolidayEntity? = null,

)
