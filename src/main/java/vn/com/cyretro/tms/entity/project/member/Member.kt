package vn.com.cyretro.tms.entity.project.member

import android.content.Context

import com.google.gson.annotations.SerializedName

import vn.com.cyretro.tms.customview.recyclerviews.Model
import vn.com.cyretro.tms.viewcontroller.main.projects.projectinformation.bottomsheet.EMemberRoleValue

class Member(

    @SerializedName("JobPositionName")
    var JobPositionName: String? = null,

    @SerializedName("OrganizationUnitName")
    var OrganizationUnitName: String? = null,

    var OrganizationUnitID:String?=null,

    @SerializedName("UserID")
    var UserID: String? = null,

    @SerializedName("FullName")
    var FullName: String? = null,

    @SerializedName("Avatar")
    var Avatar: String? = null,

    var AvatarLink: String? = null,

    @SerializedName("Email")
    var Email: String? = null,

    @SerializedName("RoleType")
    var RoleType: Int? = null,

    var RoleName: String? = null,

    var RoleID: String? = null,

    var RoleCode: String? = null,

    val type: Int = EMemberType.MEMBER_ITEM.code,

    @SerializedName("ProjectUserID")
    var ProjectUserID: Int? = null,

    @SerializedName("ProjectID")
    var ProjectID: Int? = null,

    @SerializedName("AvatarColor")
    var AvatarColor:String? = null,


    @SerializedName("ProjectName")
    var ProjectName:String? = null,

    @SerializedName("State")
    var State:Int? = null,

    @SerializedName("TenantID")
    var TenantID:String? = null,

    @SerializedName("CreatedDate")
    var CreatedDate:String? = null,
    @SerializedName("CreatedBy")
    var CreatedBy:String? = null,
    @SerializedName("ModifiedDate")
    var ModifiedDate:String? = null,
    @SerializedName("ModifiedBy")
    var ModifiedBy:String? = null,
    @SerializedName("EditVersion")
    var EditVersion:String? = null,
    @SerializedName("OldData")
    var OldData:String? = null,
    @SerializedName("DepartmentUserID")
    var departmentUserID:Int? = null,

    @SerializedName("IsInvolved")
    var IsInvolved:Any? = null,
    var iconID: Int? = null,
    var TaskPeopleInvolvedID: Int? = null,
    var MISAIDEmail: String? = null,
    var isCheck: Boolean? = false,
    var IsAdmin:Boolean? = false
) : Model(type){
    var IsRemove:Boolean = false
    var isSelect: Boolean =  false
    fun getRoleName(context: Context):String{
        return when (RoleType) {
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

    @Transient
    var isUseJobPositionNameToDisplay:Boolean = true

    // EndPosition always tracks StartPosition + Lenght - 1
    var StartPosition: Int = 0
        set(value) {
            field = value
            EndPosition = field + Lenght - 1
        }
    var EndPosition: Int = 0
        private set
    @Transient
    var Level: Int? = null
    var Lenght: Int= 0
        set(value) {
            field = value
            EndPosition = StartPosition + field - 1
        }

}
