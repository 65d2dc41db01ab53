package vn.com.cyretro.tms.entity

class ValidateInfoReponse {
    var AdditionInfo: String? = null
    var Code: String? = null
    var ErrorMessage: String? = null
    var ID = 0
    var ValidateType = 0
}
