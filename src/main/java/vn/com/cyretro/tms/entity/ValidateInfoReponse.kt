/*
 * Mutable validation entry for Gson; only errorMessage is renamed, other keys match names.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

class ValidateInfoReponse {
    var AdditionInfo: String? = null
    var Code: String? = null
    @SerializedName("ErrorMessage") var errorMessage: String? = null
    var ID = 0
    var ValidateType = 0
}
