/*
 * Holds a read-only optional task ID and a mutable optional comment, both null by default.
 */
package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.entity.tasks.CommentEntity

class TaskDetailAddCommentEvent(
    val taskId: Int? = null,
    var comment:CommentEntity? = null
)
