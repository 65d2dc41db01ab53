package vn.com.cyretro.tms.entity.tasks

data class CommentEntity (
    var TaskCommentID : Int? = null,
    var TaskID: Int? = null,
    var CommentContent: String? = null,
    var ParentCommentID: Int? = null,
    var UserID: String? = null,
    var CommentTime: String? = null,
    var FullName: String? = null,
    var ListTagUserIDs: String? = null,
    var ListTagUsers: String? = null,
    var Attachments: String? = null,
    var State: Int? = null
)
