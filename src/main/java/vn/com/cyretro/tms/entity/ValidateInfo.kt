/*
 * Immutable validation entry bound by Gson through the annotated JSON keys; every property
 * defaults to null.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

import vn.com.cyretro.tms.entity.license.LicenseEntity

data class ValidateInfo(
    @SerializedName("ID")
    val iD: Any? = null,

    @SerializedName("ErrorMessage")
    val errorMessage: Any? = null,

    @SerializedName("Code")
    val code: String? = null,

    @SerializedName("ValidateType")
    val validateType: Int? = null,

    @SerializedName("AdditionInfo")
    val additionInfo: LicenseEntity? = null

)
