package vn.com.cyretro.tms.entity.tasks

import java.io.Serializable

data class PostLikeEntity(
    var Mode: Int? = null,
    var FullName: String? = null,
    var UserID: String? = null,
    var TaskCommentID: Int? = null,
    var ReactionType: Int? = null,
    var UserIDComment: String? = null,
    var TaskID: Int? = null,
) : Serializable
