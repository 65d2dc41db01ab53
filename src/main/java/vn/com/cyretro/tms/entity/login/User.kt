/*
 * A Gson-mapped user record from the login flow, carrying account, tenant, role, project and
 * avatar data, mostly under PascalCase JSON keys. The MISAIDToken field holds a token object as a
 * JSON string, and a paired setter and getter convert between that string and a MisaIdToken
 * object.
 */
package vn.com.cyretro.tms.entity.login

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.PrivateProject

/**
 * Only constructor properties take part in the generated equals, hashCode, copy and toString, so
 * the body flag below is ignored when two users are compared and is not carried over by copy.
 */
data class User(
	@field:SerializedName("Tax")
	var tax: String? = null,
	@field:SerializedName("TenantName")
	var tenantName: String? = null,
	@SerializedName("JobPositionName")
	var jobPositionName: String? = null,
	@SerializedName("OrganizationUnitName")
	var organizationUnitName: String? = null,

	@SerializedName("OrganizationUnitID") var organizationUnitID: String? = null,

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
	@SerializedName("Password") var password: String? = null,
	@SerializedName("LoginName") var loginName: String? = null,
	var isSelected: Boolean = false,
	@SerializedName("RoleCode") var roleCode: String? = null,
	@SerializedName("AvatarLink") var avatarLink: String? = null,
	@SerializedName("IsAdmin") var isAdmin: Any? = null,
	@SerializedName("RoleType") var roleType: Int? = null,
	@SerializedName("State") var state: Int? = null,
	var OldRoleName: String? = null,
	@SerializedName("SessionID") var sessionID: String? = null,
	@SerializedName("PrivateProject") var privateProject: PrivateProject? = null,
	@SerializedName("SettingProjectDefault") var settingProjectDefault: SettingProjectDefault? = null,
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
	@SerializedName("MISAIDEmail") var misaidEmail: String? = null,
	@SerializedName("MISAIDToken")
	var misaIdToken: String? = null,
	@SerializedName("IsFirstTimeLogin")
	var isFirstTimeLogin: Boolean? = null,
	@SerializedName("Domains")
	var domains: List<CustomizeAPI>? = null,
) {
	// Gson skips transient fields by default, so this display flag is never read from or written
	// to JSON.
	@Transient
	var isUseJobPositionNameToDisplay: Boolean = true

	// MISAIDToken holds the token serialized as JSON
	fun setMisaIdToken(misaIdToken: MisaIdToken) {
		try {
			// The field is assigned only after conversion succeeds, so on an exception the
			// previously stored token string stays unchanged.
			this.misaIdToken = MISACommon.convertObjectToJson(misaIdToken)
		} catch (e: Exception) {
			MISACommon.handleException(e)
		}
	}

	fun getMisaIdToken(): MisaIdToken? {
		return try {
			// Gson returns null when misaIdToken is null or empty, and it throws on malformed
			// JSON, which the catch below handles.
			Gson().fromJson(misaIdToken, MisaIdToken::class.java)
		} catch (e: Exception) {
			// The error goes to the shared handler and null is returned, so callers get the same
			// null for a missing token and for one that cannot be parsed.
			MISACommon.handleException(e)
			// This return exits the function directly from inside the try expression.
			return null
		}
	}
}
