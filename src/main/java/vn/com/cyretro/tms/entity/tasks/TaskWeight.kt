/*
 * Links a task ID to a parent ID with an integer weight, read by Gson.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

data class TaskWeight(@SerializedName("TaskID") val taskID:Int,
                      @SerializedName("ParentID") val parentID:Int,
                      @SerializedName("Weight") val weight:Int)
