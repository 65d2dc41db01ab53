/*
 * Generic wrapper whose list Gson reads and writes under the JSON key "Data".
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

data class UpdateMultiTaskParam<D>(
    @SerializedName("Data") var data: ArrayList<D>? = null,
)
