package vn.com.cyretro.tms.entity.login

class AccessToken {
    var Token: String? = null
    var TokenExpired: String? = null

}
