/*
 * Gson maps JSON "IsShow" and "Data" here; absent keys stay null.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

data class SurveyData(@SerializedName("IsShow") var isShow: Boolean? = null, @SerializedName("Data") var data: SurveyInfo? = null) {
}
