/*
 * Holds optional task details for a notification, which Gson fills from JSON.
 */
package vn.com.cyretro.tms.entity.notification

import com.google.gson.annotations.SerializedName

data class ExtraData(
    var TaskID: Int? = null,
    @SerializedName("TaskCommentID") var taskCommentID: Int? = null,
    var Action: String? = null
)
