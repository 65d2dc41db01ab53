/*
 * Toggles the current user's like on a comment by editing the comment's own like list in place: it
 * first makes sure the user has an entry, then flips that entry between ADD and DELETE. Finally it
 * hands the user's entry and the whole list to the adapter's reactionConsumer and redraws that
 * comment.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.view.View
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.tasks.EModeReaction
import vn.com.cyretro.tms.entity.tasks.PostLikeEntity
import vn.com.cyretro.tms.entity.tasks.TaskActivityLogEntity

/**
 * Toggles the current user's like on a comment and reports the change to the adapter.
 */
class CommentLikeClickListener(
    private val comment: TaskActivityLogEntity,
    private val user: User,
    private val adapter: TaskDetailActivityAdapter
) : (View) -> Unit {
    override fun invoke(v: View) {
        // A null list is replaced by a new list that holds only this user's entry.
        if (comment.commentsLike == null) {
            comment.commentsLike = arrayListOf()
            comment.commentsLike =
                arrayListOf(
                    PostLikeEntity(
                        userID = user.userID,
                        fullName = user.fullName,
                        userIDCreated = comment.userID,
                        taskCommentID = comment.taskCommentID,
                        taskDetailID = adapter.taskDetailId
                    )
                )
        } else {
            // The user is added only when no entry with the same userID exists, so repeated taps
            // never add duplicates.
            val idx = comment.commentsLike?.filter { p -> p.userID == user.userID }
            if (idx.isNullOrEmpty()) {
                comment.commentsLike?.add(
                    PostLikeEntity(
                        userID = user.userID,
                        fullName = user.fullName,
                        userIDCreated = comment.userID,
                        taskCommentID = comment.taskCommentID,
                        taskDetailID = adapter.taskDetailId
                    )
                )
            }
        }

        // Each call searches the list again and returns the first entry with the user's userID, or
        // null if there is none.
        fun isLiked(): PostLikeEntity? {
            return comment.commentsLike?.find { p -> p.userID == user.userID }
        }

        // The user counts as liking when their entry's mode is anything but DELETE; if that mode
        // is null, a non-null reactionType on the comment decides instead.
        val like = isLiked()?.mode?.let { it != EModeReaction.DELETE.value }
            ?: (comment.reactionType != null)
        // Example: an entry with mode DELETE gives like = false, so the entry becomes reactionType
        // 1 with mode ADD, and the next tap sets it back to DELETE.
        if (like) {
            isLiked()?.reactionType = null
            isLiked()?.mode = EModeReaction.DELETE.value
        } else {
            isLiked()?.reactionType = 1
            isLiked()?.mode = EModeReaction.ADD.value
        }
        // The third argument is always false from this listener.
        adapter.reactionConsumer?.let {
            it.invoke(  comment.commentsLike?.filter { p -> p.userID ==  user.userID }?.getOrNull(0),  comment.commentsLike,false)
        }
        adapter.notifyItemChanged(comment)

    }
}
