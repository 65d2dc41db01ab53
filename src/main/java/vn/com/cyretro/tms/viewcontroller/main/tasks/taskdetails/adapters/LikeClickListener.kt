/*
 * Toggles the current user's like on one comment when a view is clicked, keeping a per-user entry
 * in the comment's like list. The user's entry is created if it is missing. It then flips between
 * the ADD and DELETE modes, passes the entry and the list to the adapter's reaction consumer, and
 * redraws the row at the stored position.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.view.View
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.tasks.EModeReaction
import vn.com.cyretro.tms.entity.tasks.PostLikeEntity
import vn.com.cyretro.tms.entity.tasks.TaskActivityLogEntity

class LikeClickListener(
    private val activityLog: TaskActivityLogEntity,
    private val user: User,
    private val adapter: ParentCommentAdapter,
    private val position: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        // With no list yet, the user's entry becomes its only element.
        if (activityLog.commentsLike == null) {
            activityLog.commentsLike = ArrayList()
            activityLog.commentsLike = arrayListOf(
                PostLikeEntity(
                    userID = user.userID,
                    fullName = user.fullName,
                    taskCommentID = activityLog.taskCommentID,
                    userIDCreated = activityLog.userID,
                    taskDetailID = adapter.taskDetailId
                )
            )
        } else {
            // An entry is added only when none with this user's ID exists, so repeated clicks
            // reuse one entry.
            if (activityLog.commentsLike?.filter { it.userID == user.userID }.isNullOrEmpty()) {
                activityLog.commentsLike?.add(
                    PostLikeEntity(
                        userID = user.userID,
                        fullName = user.fullName,
                        taskCommentID = activityLog.taskCommentID,
                        userIDCreated = activityLog.userID,
                        taskDetailID = adapter.taskDetailId
                    )
                )
            }
        }
        // A fresh entry (mode null) on a comment whose reactionType is already set skips to the
        // else branch and gets DELETE, so the first click counts as an unlike.
        if (activityLog.reactionType == null || activityLog.commentsLike?.find { it.userID == user.userID }?.mode != null) {
            val isReal =
                activityLog.commentsLike?.find { it.userID == user.userID }?.mode == EModeReaction.DELETE.value
            // DELETE or a fresh entry turns into ADD with reactionType 1, and ADD turns into
            // DELETE.
            if (isReal || activityLog.commentsLike?.find { it.userID == user.userID }?.mode == null) {
                activityLog.commentsLike?.find { it.userID == user.userID }?.reactionType = 1
                activityLog.commentsLike?.find { it.userID == user.userID }?.mode = EModeReaction.ADD.value
            } else {
                activityLog.commentsLike?.find { it.userID == user.userID }?.reactionType = null
                activityLog.commentsLike?.find { it.userID == user.userID }?.mode = EModeReaction.DELETE.value
            }
        } else {
            activityLog.commentsLike?.find { it.userID == user.userID }?.reactionType = null
            activityLog.commentsLike?.find { it.userID == user.userID }?.mode = EModeReaction.DELETE.value

        }
        // The consumer gets the user's entry, the whole list and false, before the row redraws.
        adapter.reactionConsumer?.invoke(
            //get first
            activityLog.commentsLike?.filter { it.userID == user.userID }?.getOrNull(0),
            activityLog.commentsLike,
            false
        )
        adapter.notifyItemChanged(position)
    }
}
