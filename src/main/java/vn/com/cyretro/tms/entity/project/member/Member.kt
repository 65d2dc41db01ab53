/*
 * Describes a project member as returned by the server, with Gson mapping each JSON key to a
 * nullable property. It also serves as a list Model whose type defaults to the MEMBER_ITEM code.
 * Role text for display comes from roleType through EMemberRoleValue, not from the stored
 * roleName. A text span is kept as startPosition and lenght, and both setters recompute
 * endPosition so the three stay in step.
 */
package vn.com.cyretro.tms.entity.project.member

import android.content.Context

import com.google.gson.annotations.SerializedName

import vn.com.cyretro.tms.customview.recyclerviews.Model
import vn.com.cyretro.tms.viewcontroller.main.projects.projectinformation.bottomsheet.EMemberRoleValue

/**
 * The type argument is forwarded to Model's constructor when the object is built.
 */
class Member(

    @SerializedName("JobPositionName")
    var jobPositionName: String? = null,

    @SerializedName("OrganizationUnitName")
    var organizationUnitName: String? = null,

    @SerializedName("OrganizationUnitID") var organizationUnitID:String?=null,

    @SerializedName("UserID")
    var userID: String? = null,

    @SerializedName("FullName")
    var fullName: String? = null,

    @SerializedName("Avatar")
    var avatar: String? = null,

    @SerializedName("AvatarLink") var avatarLink: String? = null,

    @SerializedName("Email")
    var email: String? = null,

    @SerializedName("RoleType")
    var roleType: Int? = null,

    @SerializedName("RoleName") var roleName: String? = null,

    @SerializedName("RoleID") var roleID: String? = null,

    @SerializedName("RoleCode") var roleCode: String? = null,

    override var type: Int = EMemberType.MEMBER_ITEM.code,

    @SerializedName("ProjectUserID")
    var projectUserID: Int? = null,

    @SerializedName("ProjectID")
    var ProjectID: Int? = null,

    @SerializedName("AvatarColor")
    var avatarColor:String? = null,


    @SerializedName("ProjectName")
    var ProjectName:String? = null,

    @SerializedName("State")
    var state:Int? = null,

    @SerializedName("TenantID")
    var tenantID:String? = null,

    @SerializedName("CreatedDate")
    var createdDate:String? = null,
    @SerializedName("CreatedBy")
    var createdBy:String? = null,
    @SerializedName("ModifiedDate")
    var ModifiedDate:String? = null,
    @SerializedName("ModifiedBy")
    var ModifiedBy:String? = null,
    @SerializedName("EditVersion")
    var editVersion:String? = null,
    @SerializedName("OldData")
    var oldData:String? = null,
    @SerializedName("DepartmentUserID")
    var departmentUserID:Int? = null,

    @SerializedName("IsInvolved")
    var isInvolved:Any? = null,
    var iconID: Int? = null,
    @SerializedName("TaskPeopleInvolvedID") var taskPeopleInvolvedID: Int? = null,
    @SerializedName("MISAIDEmail") var misaidEmail: String? = null,
    var isCheck: Boolean? = false,
    var IsAdmin:Boolean? = false
) : Model(type){
    /** A member made from a task's assignee (id and name). */
    constructor(assigneeID: String?, assigneeName: String? = null, fullName: String? = assigneeName) : this(userID = assigneeID, fullName = fullName)

    var IsRemove:Boolean = false
    var isSelect: Boolean =  false
    // Looks up roleType among the ADMIN, MEMBER and LIMIT codes and returns that role's localized
    // title from context; a null or unmatched roleType gives an empty string.
    fun getRoleName(context: Context):String{
        return when (roleType) {
            EMemberRoleValue.ADMIN.code -> {
                return EMemberRoleValue.ADMIN.getTitle(context)
            }
            EMemberRoleValue.MEMBER.code -> {
                return EMemberRoleValue.MEMBER.getTitle(context)
            }
            EMemberRoleValue.LIMIT.code -> {
                return EMemberRoleValue.LIMIT.getTitle(context)
            }
            else ->{
                ""
            }
        }
    }


    var isUnAssignMember: Boolean = false
        set(value) {
            field = value
        }

    // Kotlin's @Transient marks the JVM field transient, which Gson skips by default, so this
    // display flag is neither read from nor written to JSON.
    @Transient
    var isUseJobPositionNameToDisplay:Boolean = true

    // EndPosition always tracks StartPosition + Lenght - 1
    @SerializedName("StartPosition") var startPosition: Int = 0
        set(value) {
            field = value
            endPosition = field + lenght - 1
        }
    // Only the two setters change this after construction, and it stays 0 until one of them runs.
    // Gson writes fields by reflection without calling setters, so objects read from JSON keep the
    // EndPosition that was sent.
    @SerializedName("EndPosition") var endPosition: Int = 0
        private set
    @Transient
    var Level: Int? = null
    @SerializedName("Lenght") var lenght: Int= 0
        set(value) {
            field = value
            endPosition = startPosition + field - 1
        }

}
