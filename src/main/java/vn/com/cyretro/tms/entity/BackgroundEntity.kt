/*
 * Gson-mapped background record holding text, image link, ID and upload flags. Every field is
 * nullable and defaults to null, so keys missing from the JSON stay null.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

data class BackgroundEntity (
    @SerializedName("Background")
    val background: String? = null,

    @SerializedName("LinkImage")
    val linkImage: String? = null,

    @SerializedName("BackgroundID")
    val backgroundID: Int? = null,

    @SerializedName("IsImage")
    val isImage: Boolean? = null,

    @SerializedName("BackgroundLink")
    val BackgroundLink: String? = null,

    @SerializedName("IsUpload")
    val IsUpload: Boolean? = null,
)
