/*
 * Describes one Kanban project as Gson parses it from JSON: project, department and audit fields,
 * the list of Kanban items and the project's custom-field filters. Each @field:SerializedName puts
 * the annotation on the backing field, which is where Gson reads it, and ties that property to a
 * capitalized JSON key that must match the payload exactly, including case. Properties typed Any?
 * take whatever JSON value arrives, such as a map, list, number or string, so callers must check
 * the runtime type before using them.
 */
package vn.com.cyretro.tms.entity.kanban

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter

/**
 * Every parameter defaults to null, so Kotlin emits a no-argument constructor that Gson can call,
 * and any key missing from the JSON leaves its property null. Only projectCustomField is var, so
 * it alone can be replaced after parsing.
 */
class DataDetailKanBanProject(
    @field:SerializedName("Status")
    val status: Any? = null,
    @field:SerializedName("Decription")
    val decription: String? = null,
    @field:SerializedName("PassWarningCode")
    val passWarningCode: Any? = null,
    @field:SerializedName("IsMyTask")
    val isMyTask: Any? = null,
    @field:SerializedName("CreatedBy")
    val createdBy: String? = null,
    @field:SerializedName("ProjectName")
    val projectName: String? = null,
    @field:SerializedName("ProjectID")
    val projectID: Int? = null,
    @field:SerializedName("OldData")
    val oldData: Any? = null,
    @field:SerializedName("Kanbans")
    val kanbans: ArrayList<KanbansItem>? = null,
    @field:SerializedName("ModifiedDate")
    val modifiedDate: String? = null,
    @field:SerializedName("ModifiedBy")
    val modifiedBy: String? = null,
    @field:SerializedName("EndDate")
    val endDate: String? = null,
    @field:SerializedName("IconColor")
    val iconColor: String? = null,
    @field:SerializedName("StartDate")
    val startDate: String? = null,
    @field:SerializedName("ProjectUsers")
    val projectUsers: Any? = null,
    @field:SerializedName("TenantID")
    val tenantID: String? = null,
    @field:SerializedName("EditVersion")
    val editVersion: String? = null,
    @field:SerializedName("UserID")
    val userID: Any? = null,
    @field:SerializedName("State")
    val state: Int? = null,
    @field:SerializedName("CreatedDate")
    val createdDate: String? = null,
    @field:SerializedName("DepartmentName")
    val departmentName: String? = null,
    @field:SerializedName("IsSystem")
    val isSystem: Any? = null,
    @field:SerializedName("DepartmentID")
    val departmentID: Int? = null,
    @field:SerializedName("Icon")
    val icon: String? = null,
    @field:SerializedName("SettingDisplayTask")
    val settingDisplayTask: String? = null,
    @field:SerializedName("CustomfieldProject")
    var projectCustomField: ArrayList<CustomFieldFilter>? = null
)
