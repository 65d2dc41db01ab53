/*
 * Holds one user record that Gson fills from JSON, where each @SerializedName maps a PascalCase
 * key such as "FullName" onto a camelCase property.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves that
 * property null; status and gender stay raw integers.
 */
data class PageDataItem(
    @SerializedName("Status")
    val status: Int? = null,
    @SerializedName("AvatarColor")
    val avatarColor: String? = null,
    @SerializedName("TenantID")
    val tenantID: String? = null,
    @SerializedName("Email")
    val email: String? = null,
    @SerializedName("Address")
    val address: String? = null,
    @SerializedName("UserID")
    val userID: String? = null,
    @SerializedName("FullName")
    val fullName: String? = null,
    @SerializedName("Birthday")
    val birthday: String? = null,
    @SerializedName("Gender")
    val gender: Int? = null,
    @SerializedName("Mobile")
    val mobile: String? = null,
    @SerializedName("Avatar")
    val avatar: String? = null
)
