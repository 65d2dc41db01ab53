/*
 * Gson reads and writes selector and desc under those exact keys; desc defaults to false when
 * unset.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

data class SortList(
    @SerializedName("selector")
    var selector: String? = null,
    @SerializedName("desc")
    var desc: Boolean = false,
)
