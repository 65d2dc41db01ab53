/*
 * Holds one involved-person entry that Gson reads from Email, TaskPeopleInvolvedID, UserID and
 * FullName; any missing key leaves its field null.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

data class InvolvedEntity(
    @SerializedName("Email")
    val email: String? = null,
    @SerializedName("TaskPeopleInvolvedID")
    val taskPeopleInvolvedID: Int? = null,
    @SerializedName("UserID")
    val userID: String? = null,
    @SerializedName("FullName")
    val fullName: String? = null
)
