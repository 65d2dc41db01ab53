/*
 * Its single field carries JSON already encoded as text, so Gson writes it out as a string.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

data class SaveUserOptionParam(
    @SerializedName("CreateProjectFromTemplate") var createProjectFromTemplate: String? = null,//json string
)
