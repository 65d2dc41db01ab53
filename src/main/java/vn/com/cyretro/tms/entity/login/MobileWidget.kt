/*
 * Groups widget items under the Personal, Project and Department keys; only personal has a
 * default, null.
 */
package vn.com.cyretro.tms.entity.login

import com.google.gson.annotations.SerializedName

data class MobileWidget(
    @SerializedName("Personal")
    var personal: MutableList<MobileWidgetItem>? = null,
    @SerializedName("Project")
    var project: MutableList<MobileWidgetItem>,
    @SerializedName("Department")
    var department: MutableList<MobileWidgetItem>
)
