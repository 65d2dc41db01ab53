/*
 * Holds one kanban display option for Gson; ID, Text and isCheck match JSON keys by their own
 * names.
 */
package vn.com.cyretro.tms.entity.kanban

import com.google.gson.annotations.SerializedName

data class DisplaySettingKanban(
    val ID: Int,
    @SerializedName("Key") val key: String,
    val Text: String,
    val isCheck: Boolean,
    @SerializedName("ListCustomfieldID") val listCustomfieldID: String
)
