package vn.com.cyretro.tms.entity.notification

data class ExtraData(
    var TaskID: Int? = null,
    var TaskCommentID: Int? = null,
    var Action: String? = null
)
