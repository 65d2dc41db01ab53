/*
 * Holds a user's option settings read by Gson from JSON, with each key mapped to a property by its
 * serialized name.
 */
package vn.com.cyretro.tms.entity.login

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null; the last two lack serialized names, so they
 * match keys spelled exactly SettingProjectDefault and Holiday.
 */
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
    var mobileWidget: String? = null,
    @SerializedName("SettingReport")
    var settingReport: Any? = null,
    @SerializedName("CreateProjectFromTemplate") var createProjectFromTemplate: String? = null,
    @SerializedName("IsEnabledPersonal") var isEnabledPersonal: Boolean? = null,
    var SettingProjectDefault: SettingProjectDefault? = null,
    var Holiday: HolidayEntity? = null,

)
