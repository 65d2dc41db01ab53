package vn.com.cyretro.tms.entity.login

import com.google.gson.annotations.SerializedName

data class MobileWidget(
    @SerializedName("Personal")
    var Personal: MutableList<MobileWidgetItem>? = null,
    @SerializedName("Project")
    var Project: MutableList<MobileWidgetItem>,
    @SerializedName("Department")
    var Department: MutableList<MobileWidgetItem>
)
