/*
 * Maps a JSON object with keys such as Mode, UserID and ReactionType onto nullable properties that
 * default to null, and implements Serializable so instances can be written with Java
 * serialization.
 */
package vn.com.cyretro.tms.entity.tasks

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * UserIDComment has no SerializedName, so Gson keys it by its own field name under whatever naming
 * policy the Gson instance uses.
 */
data class PostLikeEntity(
    @SerializedName("Mode") var mode: Int? = null,
    @SerializedName("FullName") var fullName: String? = null,
    @SerializedName("UserID") var userID: String? = null,
    @SerializedName("TaskCommentID") var taskCommentID: Int? = null,
    @SerializedName("ReactionType") var reactionType: Int? = null,
    var UserIDComment: String? = null,
    @SerializedName("TaskID") var taskID: Int? = null,
    @SerializedName("TaskDetailID") var taskDetailID: Int? = null,
    @SerializedName("TaskActivityLogID") var taskActivityLogID: String? = null,
    @SerializedName("UserIDCreated") var userIDCreated: String? = null,
    @SerializedName("CreatedByUserID") var createdByUserID: String? = null,
) : Serializable
