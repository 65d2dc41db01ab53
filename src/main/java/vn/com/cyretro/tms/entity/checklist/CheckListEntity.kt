/*
 * Gson-mapped wrapper for one nested Task object, which defaults to null.
 */
package vn.com.cyretro.tms.entity.checklist

import com.google.gson.annotations.SerializedName

data class CheckListEntity (
    @SerializedName("Task") var task: TaskEntity? = null
)
