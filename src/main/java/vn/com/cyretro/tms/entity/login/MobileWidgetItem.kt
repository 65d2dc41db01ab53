package vn.com.cyretro.tms.entity.login

import com.google.gson.annotations.SerializedName

data class MobileWidgetItem(
    @SerializedName("DepartmentID")
    val DepartmentID: Int?,
    @SerializedName("DepartmentName")
    val DepartmentName: String?,
    @SerializedName("ProjectID")
    val ProjectID: Int?,
    @SerializedName("ProjectName")
    val ProjectName: String?,
    @SerializedName("SortOrder")
    val SortOrder: Int,
    @SerializedName("PersonalID")
    val PersonalID: Int?,
    @SerializedName("IsVisible")
    var IsVisible: Boolean? = null
)
