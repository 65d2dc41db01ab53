/*
 * Holds one department as read by Gson from JSON, forming a tree through ListDepartments, whose
 * children are the same type. Each node also carries its projects, its member users and
 * Finish/UnFinish counts, plus UI state for expansion, selection and checkbox display.
 */
package vn.com.cyretro.tms.entity.department

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.tms.customview.recyclerviews.Model
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.Member

/**
 * DepartmentParentID, isExpanded and isSelected have no SerializedName, so Gson matches them by
 * their own field names. isShowCheckbox is Transient, so Gson skips it both ways and it keeps its
 * false default. Every parameter has a default, so Kotlin emits a no-argument constructor and
 * absent keys keep their defaults. Equality and hashCode cover all these properties, so toggling
 * isExpanded changes them.
 */
data class DataDepartmentEntity(
    @SerializedName("DictionaryKey")
    var dictionaryKey: Int? = null,
    @SerializedName("PassWarningCode")
    var passWarningCode: Any? = null,
    @SerializedName("Description")
    var description: Any? = null,
    @SerializedName("CreatedBy")
    var createdBy: Any? = null,
    @SerializedName("RoleType")
    var roleType: Int? = null,
    @SerializedName("ListProject")
    var listProject: ArrayList<Project>? = null,
    @SerializedName("OldData")
    var oldData: Any? = null,
    @SerializedName("ModifiedDate")
    var modifiedDate: String? = null,
    @SerializedName("ModifiedBy")
    var modifiedBy: Any? = null,
    @SerializedName("ListDepartmentUser")
    var listDepartmentUser: ArrayList<Member>? = null,
    @SerializedName("TenantID")
    var tenantID: String? = null,
    @SerializedName("EditVersion")
    var editVersion: Any? = null,
    @SerializedName("State")
    var state: Int? = null,
    @SerializedName("CreatedDate")
    var createdDate: String? = null,
    @SerializedName("DepartmentName")
    var departmentName: String? = null,
    @SerializedName("EndDate") var endDate: String? = null,
    @SerializedName("StartDate") var startDate: String? = null,
    var DepartmentParentID: Int? = null,
    @SerializedName("DepartmentCode") var departmentCode: Any? = null,
    @SerializedName("IsSystem")
    var isSystem: Int? = null,
    @SerializedName("DepartmentID")
    var departmentID: Int? = null,
    @SerializedName("Finish") var finish: Int? = null,
    @SerializedName("UnFinish") var unFinish: Int? = null,
    @SerializedName("ListDepartments") var listDepartments: ArrayList<DataDepartmentEntity>? = null,
    var isExpanded: Boolean = false,
    var isSelected: Boolean? = null,
    @SerializedName("ParentID") var parentID: Int? = null,
    @SerializedName("ParentName") var parentName: String? = null,
    @Transient
    var isShowCheckbox: Boolean? = false,
) : Model() {
    // A department counts as a system one when IsSystem is 1
    fun isSysTem(): Boolean = (isSystem != null && isSystem == 1)
}
