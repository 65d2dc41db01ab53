/*
 * Holds license notice text, button label, link and type as parsed by Gson; each field is nullable
 * and stays null when its key is absent.
 */
package vn.com.cyretro.tms.entity.license

import com.google.gson.annotations.SerializedName

data class LicenseEntity(
    @SerializedName("TextButton")
    val textButton: String? = null,
    @SerializedName("Type")
    val type: Int? = null,
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("Body")
    val body: String? = null,
    @SerializedName("LinkButton")
    val linkButton: String? = null
)
