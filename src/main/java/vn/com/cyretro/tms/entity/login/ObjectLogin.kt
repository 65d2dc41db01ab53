package vn.com.cyretro.tms.entity.login

class ObjectLogin(user:String, password:String) {
    var UserName:String? = user
    var Password:String? = password
}
