/*
 * Holds the Data payload of a login reply as Gson fills it; each field stays null when its JSON
 * key is absent.
 */
package vn.com.cyretro.tms.entity.login

import com.google.gson.annotations.SerializedName

class LoginData {
    @SerializedName("AccessToken") var accessToken: AccessToken? = null
    @SerializedName("CountFail") var countFail: Int? = null
    @SerializedName("IsMultiTenants") var isMultiTenants: Boolean? = null
    @SerializedName("ListTenant") var listTenant: MutableList<ListTenantItem>? = null
    /**
     * Having no annotation, this field is matched by Gson to a key spelled exactly MISAID, case
     * included.
     */
    var MISAID: String? = null
    @SerializedName("UseAppAuthenticator") var useAppAuthenticator: Boolean? = null
    //có dùng email không
    @SerializedName("UseEmail") var useEmail: Boolean? = null
    //có dùng số không
    var UsePhoneNumber: Boolean? = null
    @SerializedName("User") var user: User? = null
}
