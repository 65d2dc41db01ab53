/*
 * Holds a validation result read by Gson, mapping the JSON key ErrorMessage onto errorMessage.
 */
package vn.com.cyretro.misapoint.data

import com.google.gson.annotations.SerializedName

class ValidateInfoReponse {
    var ValidateType: Int = 0
    var Code: String? = null
    var AdditionInfo: Any? = null
    @SerializedName("ErrorMessage")
    var errorMessage: String? = null
    var ID: Int? = null
}
