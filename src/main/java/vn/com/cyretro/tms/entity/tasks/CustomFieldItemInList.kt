/*
 * Holds one selectable option of a custom field, as parsed by Gson.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

data class CustomFieldItemInList(
    val ID: Int,
    @SerializedName("Name") val name: String?,
    @SerializedName("Color") val color: String?,
    val SortOrder: Int,
    @Transient var isCheck: Boolean = false
)
