/*
 * Exposes a nullable reaction callback as a non-null function type. It passes the reaction, the
 * reaction list and the liked flag through unchanged, and does nothing when the callback is null.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import vn.com.cyretro.tms.entity.tasks.PostLikeEntity

class LikeCallback(private val callback: ((PostLikeEntity?, ArrayList<PostLikeEntity>?, Boolean) -> Unit)?) :
    (PostLikeEntity?, ArrayList<PostLikeEntity>?, Boolean) -> Unit {
    override fun invoke(reaction: PostLikeEntity?, lstReaction: ArrayList<PostLikeEntity>?, hasLiked: Boolean) {
        callback?.invoke(reaction, lstReaction, hasLiked)
    }
}
