package vn.com.cyretro.tms.entity.login

class MisaIdToken {
    var AccessToken: String? = null
    var RefreshToken: String? = null
}
