package vn.com.cyretro.tms.entity.department

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.tms.customview.recyclerviews.Model
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.Member

/**
 * Gson fills each annotated field from its SerializedName key, while unannotated ones such as
 * EndDate, StartDate, ParentID, Finish and UnFinish use their own Kotlin names as keys.
 * ParentDepartmentID and isShowCheckbox are transient, so Gson skips them both ways; isExpanded
 * and isSelected are not, so they travel with the JSON. Since every property sits in the
 * constructor, flags like isExpanded also count in equals and hashCode.
 */
data class DepartmentEntity(
    @SerializedName("DictionaryKey") var dictionaryKey: Int? = null,
    @SerializedName("PassWarningCode") var passWarningCode: Any? = null,
    @SerializedName("Description") var description: Any? = null,
    @SerializedName("CreatedBy") var createdBy: Any? = null,
    @SerializedName("RoleType") var roleType: Int? = null,
    @SerializedName("ListProject") var listProject: ArrayList<Project>? = null,
    @SerializedName("OldData") var oldData: Any? = null,
    @SerializedName("ModifiedDate") var modifiedDate: String? = null,
    @SerializedName("ModifiedBy") var modifiedBy: Any? = null,
    @SerializedName("ListDepartmentUser") var listDepartmentUser: ArrayList<Member>? = null,
    @SerializedName("TenantID") var tenantID: String? = null,
    @SerializedName("EditVersion") var editVersion: Any? = null,
    @SerializedName("State") var State: Int? = null,
    @SerializedName("CreatedDate") var createdDate: String? = null,
    @SerializedName("DepartmentName") var departmentName: String? = null,
    var EndDate: String? = null,
    var StartDate: String? = null,
    @SerializedName("IsSystem") var isSystem: Int? = null,
    @SerializedName("DepartmentID") var departmentID: Int? = null,
    var ParentID: Int? = null,

    var Finish: Int? = null,
    var UnFinish: Int? = null,
    @SerializedName("ListDepartments") var listDepartments: ArrayList<DataDepartmentEntity>? = null,
    var isExpanded: Boolean = false,
    var isSelected: Boolean? = null,

    @Transient var ParentDepartmentID: Int? = null,
    @Transient var isShowCheckbox: Boolean? = false

): Model() {
    // Returns true only when isSystem is exactly 1; null, 0 or 2 all give false.
    fun isSysTem (): Boolean {
        // The null check runs first, so the !! never throws.
        return isSystem != null && isSystem!!.toInt() == 1
    }

}
