/*
 * Describes one widget entry with nullable department, project and personal IDs and names, a
 * non-null SortOrder Int, and isVisible, the only mutable field.
 */
package vn.com.cyretro.tms.entity.login

import com.google.gson.annotations.SerializedName

data class MobileWidgetItem(
    @SerializedName("DepartmentID")
    val departmentID: Int?,
    @SerializedName("DepartmentName")
    val departmentName: String?,
    @SerializedName("ProjectID")
    val projectID: Int?,
    @SerializedName("ProjectName")
    val projectName: String?,
    @SerializedName("SortOrder")
    val SortOrder: Int,
    @SerializedName("PersonalID")
    val personalID: Int?,
    @SerializedName("IsVisible")
    var isVisible: Boolean? = null
)
