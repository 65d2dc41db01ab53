/*
 * Wraps one setting string, which Gson reads and writes under the key SettingReport.
 */
package vn.com.cyretro.tms.entity.overview.tabreport

import com.google.gson.annotations.SerializedName

data class SaveSettingReportParam(
    @SerializedName("SettingReport") var settingReport:String?=null
)
