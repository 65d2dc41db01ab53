/*
 * Holds one involved user's details for a task. Gson maps each property to a capitalized JSON key
 * such as UserID, and every field defaults to null.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

data class InvolvesUpdateParam(
    @SerializedName("UserID") var userID: String? = null,
    @SerializedName("Email") var email: String? = null,
    @SerializedName("JobPositionName") var jobPositionName: String? = null,
    @SerializedName("FullName") var fullName: String? = null,
    @SerializedName("TaskID") var taskID:Int?=null
)
