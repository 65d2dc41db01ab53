/*
 * Gson maps the TaskChilds JSON key to a single nullable string.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

data class FieldNameAndValue(
    @SerializedName("TaskChilds")
    var taskChilds: String? = null
)
