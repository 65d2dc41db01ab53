package vn.com.cyretro.misapoint.data

class ValidateInfoReponse {
    var ValidateType: Int = 0
    var Code: String? = null
    var AdditionInfo: Any? = null
    var ErrorMessage: String? = null
    var ID: Int? = null
}
