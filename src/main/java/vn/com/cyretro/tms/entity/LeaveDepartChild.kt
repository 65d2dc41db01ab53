/*
 * Gson reads AreaID under its own property name, while projectName and subSystemCode map from
 * capitalized keys.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

data class LeaveDepartChild (
    var AreaID: Int? = null,
    @SerializedName("ProjectName") var projectName: String? = null,
    @SerializedName("SubSystemCode") var subSystemCode: String? = null
        )
