/*
 * Holds one assigner's user, organisation, project and audit fields as Gson reads them. Annotated
 * properties map capitalised JSON keys to camelCase names. Properties without the annotation are
 * matched by their own capitalised names. The class extends Model and adds a selection flag and a
 * display switch.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.tms.customview.recyclerviews.Model

class Assigner(
    @SerializedName("JobPositionName")
    var jobPositionName: String? = null,
    @SerializedName("OrganizationUnitName")
    var organizationUnitName: String? = null,
    var AuthorizedPersonID: Int? = null,
    @SerializedName("CreateUserID") var createUserID: String? = null,
    @SerializedName("CreateUserName") var createUserName: String? = null,
    @SerializedName("UserID") var userID: String? = null,
    @SerializedName("FullName") var fullName: String? = null,
    @SerializedName("Email") var email: String? = null,
    var ProjectID: String? = null,
    var Project: String? = null,
    var IsSelectAllProject: Any? = null,
    var DepartmentID: String? = null,
    var Department: String? = null,
    @SerializedName("CreateUserEmail") var createUserEmail: String? = null,
    var TenantID: String? = null,
    var CreatedDate: String? = null,
    var CreatedBy: String? = null,
    var ModifiedDate: String? = null,
    var ModifiedBy: String? = null,
    var EditVersion: String? = null,
    var State: Int? = null,
    var OldData: String? = null,
    var PassWarningCode: String? = null,
) : Model() {
    /**
     * Declared in the body, not the constructor, so every new instance starts unselected.
     */
    var isSelect: Boolean = false

    // if true will use [JobPositionName]
    @Transient
    var isUseJobPositionNameToDisplay: Boolean = true

}
