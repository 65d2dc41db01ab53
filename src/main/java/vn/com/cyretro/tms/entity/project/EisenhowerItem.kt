/*
 * Gson fills the nullable importance mark and its task count from the JSON keys MarkImportance and
 * TaskCount.
 */
package vn.com.cyretro.tms.entity.project

import com.google.gson.annotations.SerializedName

data class EisenhowerItem (
    @SerializedName("MarkImportance") val markImportance: Int? = null,
    @SerializedName("TaskCount") val taskCount: Int? = null
)
