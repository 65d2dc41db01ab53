package vn.com.cyretro.tms.entity.login

class LoginData {
    var AccessToken: AccessToken? = null
    var CountFail: Int? = null
    var IsMultiTenants: Boolean? = null
    var ListTenant: MutableList<ListTenantItem>? = null
    var MISAID: String? = null
    var UseAppAuthenticator: Boolean? = null
    //có dùng email không
    var UseEmail: Boolean? = null
    //có dùng số không
    var UsePhoneNumber: Boolean? = null
    var User: User? = null
}
