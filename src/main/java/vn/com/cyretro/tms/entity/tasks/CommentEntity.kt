/*
 * Holds one task comment as mutable nullable properties, and Gson's @SerializedName maps most of
 * them to capitalised JSON keys.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

/**
 * CommentContent, ListTagUserIDs, ListTagUsers and Attachments carry no annotation, so Gson uses
 * their property names as keys; every field defaults to null, so a missing key leaves its field
 * null.
 */
data class CommentEntity (
    @SerializedName("TaskCommentID") var taskCommentID : Int? = null,
    @SerializedName("TaskID") var taskID: Int? = null,
    var CommentContent: String? = null,
    @SerializedName("ParentCommentID") var parentCommentID: Int? = null,
    @SerializedName("UserID") var userID: String? = null,
    @SerializedName("CommentTime") var commentTime: String? = null,
    @SerializedName("FullName") var fullName: String? = null,
    var ListTagUserIDs: String? = null,
    var ListTagUsers: String? = null,
    var Attachments: String? = null,
    @SerializedName("State") var state: Int? = null,
    @SerializedName("Body") var body: String? = null,
    @SerializedName("ModifiedDate") var modifiedDate: String? = null,
    @SerializedName("Mentions") var mentions: String? = null,
    @SerializedName("TaskStatus") var taskStatus: Int? = null
)
