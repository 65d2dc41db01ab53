package vn.com.cyretro.tms.entity.login

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.PrivateProject

data class User(
	@field:SerializedName("Tax")
	var tax: String? = null,
	@field:SerializedName("TenantName")
	var tenantName: String? = null,
	@SerializedName("JobPositionName")
	var JobPositionName: String? = null,
	@SerializedName("OrganizationUnitName")
	var OrganizationUnitName: String? = null,

	var OrganizationUnitID: String? = null,

	@SerializedName("MISACode")
	val mISACode: String? = null,
	@SerializedName("UserOptions")
	var userOptions: UserOptions? = null,
	@SerializedName("TenantID")
	var tenantID: String? = null,
	@SerializedName("UserName")
	val userName: String? = null,
	@SerializedName("Email")
	var email: String? = null,
	@SerializedName("Quotations")
	val quotations: Quotations? = null,
	@SerializedName("UserID")
	var userID: String? = null,
	@SerializedName("Applications")
	val applications: String? = null,
	@SerializedName("FullName")
	var fullName: String? = null,
	@SerializedName("TenantCode")
	val tenantCode: String? = null,
	@SerializedName("Mobile")
	val mobile: String? = null,
	var Password: String? = null,
	var LoginName: String? = null,
	var isSelected: Boolean = false,
	var RoleCode: String? = null,
	var AvatarLink: String? = null,
	var IsAdmin: Any? = null,
	var RoleType: Int? = null,
	var State: Int? = null,
	var OldRoleName: String? = null,
	var SessionID: String? = null,
	var PrivateProject: PrivateProject? = null,
	var SettingProjectDefault: SettingProjectDefault? = null,
	@SerializedName("AvatarColor")
	var avatarColor: String? = null,
	@SerializedName("PassWarningCode")
	val passWarningCode: Any? = null,
	@SerializedName("ProjectName")
	var projectName: String? = null,
	@SerializedName("ProjectUserID")
	var projectUserID: Int? = null,
	@SerializedName("ProjectID")
	var projectID: Int? = null,
	@SerializedName("OldData")
	var oldData: Any? = null,
	@SerializedName("IsInvolved")
	var isInvolved: Boolean? = null,
	@SerializedName("RoleID")
	var roleID: String? = null,
	@SerializedName("Avatar")
	var avatar: String? = null,
	@SerializedName("RoleName")
	var roleName: String? = null,
	@SerializedName("EditVersion")
	var editVersion: String? = null,
	@SerializedName("OldRoleType")
	var oldRoleType: Int? = null,
	@SerializedName("CreatedBy")
	var createdBy: String? = null,
	@SerializedName("CreatedDate")
	var createdDate: String? = null,
	@SerializedName("ModifiedDate")
	var modifiedDate: String? = null,
	@SerializedName("ModifiedBy")
	var modifiedBy: String? = null,
	var MISAIDEmail: String? = null,
	@SerializedName("MISAIDToken")
	var MISAIDToken: String? = null,
	@SerializedName("IsFirstTimeLogin")
	var isFirstTimeLogin: Boolean? = null,
	@SerializedName("Domains")
	var domains: List<CustomizeAPI>? = null,
) {
	@Transient
	var isUseJobPositionNameToDisplay: Boolean = true

	// MISAIDToken holds the token serialized as JSON
	fun setMisaIdToken(misaIdToken: MisaIdToken) {
		try {
			MISAIDToken = MISACommon.convertObjectToJson(misaIdToken)
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	fun getMisaIdToken(): MisaIdToken? {
		return try {
			Gson().fromJson(MISAIDToken, MisaIdToken::class.java)
		} catch (e: Exception) {
			MISACommon.handleException(e)
			return null
		}
	}
}
