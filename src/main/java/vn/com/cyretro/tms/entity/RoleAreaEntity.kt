/*
 * Gson maps the capitalised JSON keys onto these nullable role properties, and any key missing
 * from the JSON leaves its property null.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

/**
 * isCheck has no SerializedName, so it binds only to a JSON key named isCheck and otherwise stays
 * false.
 */
data class RoleAreaEntity(
    @SerializedName("RoleID") val roleID: String? = null,
    @SerializedName("RoleName") val roleName: String? = null,
    @SerializedName("RoleCode") val roleCode: String? = null,
    @SerializedName("Description") val description: String? = null,
    @SerializedName("RoleType") val roleType: Int? = null,
    @SerializedName("IsSystem") val isSystem: Boolean? = null,
    @SerializedName("DictionaryKey") val dictionaryKey: Int? = null,

    var isCheck: Boolean = false
)
