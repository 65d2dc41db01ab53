/*
 * Holds one project's name, id, icon and icon color, mapped from JSON keys by Gson; any field may
 * be null.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

data class PrivateProject(
    @SerializedName("ProjectName")
    val projectName: String? = null,

    @SerializedName("ProjectID")
    val projectID: Int? = null,

    @SerializedName("Icon")
    val icon: String? = null,
    @SerializedName("IconColor")
    val iconColor: String? = null
)
