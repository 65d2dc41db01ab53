/*
 * Binds task activity log entries into list rows, showing either a compact activity line or a full
 * comment row with reactions, replies and edit history. Each bind passes the shared callbacks and
 * task fields to CommentVH.bindData, sets up the holder's nested reply adapter so its reply and
 * history clicks reach the outer OnClickReplyComment, and shows or hides reaction views depending
 * on isShowAllActivity. Reaction changes are written into the item's commentsLike list, reported
 * through reactionConsumer, and the row is then redrawn with notifyItemChanged.
 * onClickReplyComment and taskDetailEntity are lateinit, so binding before they are set throws;
 * the catch block passes that to MISACommon.handleException and leaves the row partly bound.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.reaction.Emotion
import vn.com.cyretro.tms.customview.reaction.ReactionDisplayView
import vn.com.cyretro.tms.customview.reaction.ReactionPopup
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.tasks.EModeReaction
import vn.com.cyretro.tms.entity.tasks.EReactionType
import vn.com.cyretro.tms.entity.tasks.PostLikeEntity
import vn.com.cyretro.tms.entity.tasks.TaskActivityLogEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.makeLinks
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible

/**
 * consumer and consumerProcess are not called here; they are only handed to CommentVH.bindData for
 * every row.
 */
class TaskDetailActivityAdapter(ctx: Context, its: ArrayList<TaskActivityLogEntity> ?, var consumer: ((TaskActivityLogEntity) -> Unit)?, var consumerProcess: ((String?) -> Unit)?)
    : ExtRecyclerViewAdapter<TaskActivityLogEntity, CommentVH>(ctx, its) {
    /**
     * When true, rows hide the reaction display and like button and show a "see details" or
     * "collapse" link instead.
     */
    var isShowAllActivity: Boolean = false
    lateinit var onClickReplyComment: OnClickReplyComment
    /**
     * Becomes the taskID of reaction entries created for the current user and is also given to
     * each nested reply adapter; it stays 0 until the host sets it.
     */
    var taskDetailId: Int = 0
    lateinit var taskDetailEntity: TaskDetailEntity
    var consumerFileModel:((FileModel?) -> Unit)?=null
    /**
     * Receives the current user's own reaction entry (null if none), the full reaction list, and a
     * flag that is true when the reaction display is tapped and false after a choice in the popup.
     */
    var reactionConsumer: ((PostLikeEntity?, ArrayList<PostLikeEntity>?, isClickLike:Boolean) -> Unit)?=null
    override fun getLayoutContentId(): Int {
        return R.layout.item_task_detail_activity
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): CommentVH {
        return CommentVH(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindContentViewHolder(holder: CommentVH, item: TaskActivityLogEntity?, position: Int) {
        try {
            item?.let { data ->
                val cacheUser = MISACommon.getCacheUser()
                holder.bindData(
                    data,
                    isShowAllActivity, consumer, consumerProcess, taskDetailId, taskDetailEntity,
                    consumerFileModel, reactionConsumer
                )
                holder.itemView.findViewById<TextView>(R.id.tvReply).setOnClickListener {
                    onClickReplyComment.onClickReplyComment(data)
                }
                holder.adapter.setTaskDetailId(taskDetailId)
                holder.adapter.setTaskDetailEntity(taskDetailEntity)
                // Holders are recycled, so the nested adapter is refreshed after the task values
                // are set, letting replies redraw with this row's task.
                holder.adapter.notifyDataSetChanged()
                holder.adapter.setOnClickReplyComment(object : ParentCommentAdapter.OnClickReplyComment {
                    override fun onClickReplyComment(entity: TaskActivityLogEntity) {
                        onClickReplyComment.onClickReplyComment(entity)
                    }

                    override fun onClickViewHistoryComment(data: TaskActivityLogEntity) {
                        onClickReplyComment.onClickViewHistoryComment(data)
                    }

                })
                val rvReaction = holder.itemView.findViewById<ReactionDisplayView>(R.id.rdvReaction)
                rvReaction onClick{
                    // The filter plus getOrNull(0) picks the first entry belonging to the current
                    // user, or null if there is none.
                    reactionConsumer?.invoke(data.commentsLike?.filter { it.userID == cacheUser.userID }?.getOrNull(0), data.commentsLike, true)
                }
                if (isShowAllActivity){
                    holder.itemView.findViewById<ReactionDisplayView>(R.id.rdvReaction).gone()
                    holder.itemView.findViewById<TextView>(R.id.tvLike).gone()
                    // Tapping the link flips isShowDetail and rebinds only this row, which builds
                    // the link again with the opposite label.
                    if (data.isShowDetail){
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvActivityName).makeLinks(
                            Pair(holder.itemView.context.getString(R.string.overview_collapse), View.OnClickListener {
                                data.isShowDetail = false
                                notifyItemChanged(data)
                            })
                        )
                    }else{
                        holder.itemView.findViewById<AppCompatTextView>(R.id.tvActivityName).makeLinks(
                            Pair(holder.itemView.context.getString(R.string.see_details), View.OnClickListener {
                                data.isShowDetail = true
                                notifyItemChanged(data)
                            })
                        )

                    }
                }else{
                    holder.itemView.findViewById<ReactionDisplayView>(R.id.rdvReaction).visible()
                    holder.itemView.findViewById<TextView>(R.id.tvLike).visible()
                    holder.itemView.findViewById<ReactionDisplayView>(R.id.rdvReaction).setViews(cacheUser, data.commentsLike?: arrayListOf())
                    // The display is hidden when there are no entries, or when the only entry has
                    // DELETE mode. For example, one DELETE entry hides it, while two entries with
                    // one deleted keep it visible.
                    if (data.commentsLike.isNullOrEmpty()){
                        holder.itemView.findViewById<ReactionDisplayView>(R.id.rdvReaction).gone()
                    }else{
                        if (data.commentsLike?.size == 1){
                            if (data.commentsLike?.firstOrNull()?.mode == EModeReaction.DELETE.value){
                                holder.itemView.findViewById<ReactionDisplayView>(R.id.rdvReaction).gone()

                            }else{
                                holder.itemView.findViewById<ReactionDisplayView>(R.id.rdvReaction).visible()
                            }
                        } else{
                            holder.itemView.findViewById<ReactionDisplayView>(R.id.rdvReaction).visible()
                        }
                    }
                }
                holder.itemView.findViewById<TextView>(R.id.tvLike) onClick CommentLikeClickListener(data,cacheUser,this)
                // Long press on "like" opens the reaction picker above the pressed view
                holder.itemView.findViewById<TextView>(R.id.tvLike).setOnLongClickListener(View.OnLongClickListener { it ->
                    val listener: (Emotion?) -> Unit = { reactionDownChoose ->
                        val postLikeEntity =
                            data.commentsLike?.firstOrNull { reactionLikeItem -> reactionLikeItem.userID == cacheUser.userID }
                        postLikeEntity?.mode = if (postLikeEntity?.reactionType == null) EModeReaction.ADD.value else EModeReaction.EDIT.value
                        postLikeEntity?.reactionType = when (reactionDownChoose?.type) {
                            // LIKE, LOVE and HAHA are kept as they are; any other type, including
                            // a null emotion, is stored as WOW.
                            EReactionType.LIKE.value -> EReactionType.LIKE.value
                            EReactionType.LOVE.value -> EReactionType.LOVE.value
                            EReactionType.HAHA.value -> EReactionType.HAHA.value
                            else -> EReactionType.WOW.value
                        }
                        reactionConsumer?.invoke(data.commentsLike?.filter { x -> x.userID == cacheUser.userID }?.getOrNull(0), data.commentsLike, false)
                        notifyItemChanged(data)
                    }
                    // Before the popup opens, the current user is given an entry in commentsLike
                    // so the listener can find and update it. A new entry has no reactionType, so
                    // the first choice sets mode to ADD and later choices set EDIT.
                    if (data.commentsLike == null) {
                        data.commentsLike = arrayListOf()
                        data.commentsLike = arrayListOf(
                            PostLikeEntity(
                                taskCommentID = data.taskCommentID,
                                fullName = cacheUser.fullName,
                                userID = cacheUser.userID,
                                createdByUserID = data.userID,
                                taskID = taskDetailId
                            )
                        )
                    } else {
                        // An entry is added only when the user has none yet, so repeated long
                        // presses do not create duplicate entries for the same user.
                        if (data.commentsLike?.filter { x -> x.userID == cacheUser.userID }
                                ?.isNullOrEmpty() == true) {
                            data.commentsLike?.add(
                                PostLikeEntity(
                                    taskCommentID = data.taskCommentID,
                                    fullName = cacheUser.fullName,
                                    userID = cacheUser.userID,
                                    createdByUserID = data.userID,
                                    taskID = taskDetailId
                                )
                            )
                        }
                    }
                    val reactionPopup = ReactionPopup(holder.itemView.context, null, listener)
                    // showAsDropDown places the popup below the anchor's bottom edge, so the y
                    // offset moves it up. For example, a 40px view and a 120px popup give an
                    // offset of -160, which puts the popup's bottom at the view's top.
                    reactionPopup.showAsDropDown(it, 0, -it.height - reactionPopup.height)
                    // Returning true consumes the long press, so the normal like click does not
                    // also fire.
                    return@OnLongClickListener true
                })
                // Widths are only known after layout, so the margin is worked out in a one-time
                // global layout callback; each bind registers a new one.
                val viewTreeObserver = holder.itemView.findViewById<LinearLayout>(R.id.lnContentRoot).viewTreeObserver
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val layoutParams = holder.itemView.findViewById<ReactionDisplayView>(R.id.rdvReaction).layoutParams as? RelativeLayout.LayoutParams
                        // If the content is wider than the activity name minus 30sdp, the reaction
                        // display is pulled left by its own width plus 5sdp; otherwise only by
                        // 8sdp. For example, with content 300, name 320 and 30sdp = 60, 300 > 260
                        // takes the first branch.
                        if (holder.itemView.findViewById<LinearLayout>(R.id.lnContentRoot).width > holder.itemView.findViewById<AppCompatTextView>(R.id.tvActivityName).width - holder.itemView.resources.getDimensionPixelOffset(R.dimen._30sdp)){
                            layoutParams?.marginStart = -(holder.itemView.findViewById<ReactionDisplayView>(R.id.rdvReaction).width + holder.itemView.resources.getDimensionPixelOffset(R.dimen._5sdp))
                        }else{
                            layoutParams?.marginStart = -holder.itemView.resources.getDimensionPixelOffset(R.dimen._8sdp)
                        }
                        // The params are assigned back so the changed margin causes a new layout
                        // pass.
                        holder.itemView.findViewById<ReactionDisplayView>(R.id.rdvReaction).layoutParams = layoutParams
                        // The listener removes itself so the margin is applied once and does not
                        // shift again on later layouts.
                        holder.itemView.findViewById<LinearLayout>(R.id.lnContentRoot).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
                // Tapping the "updated" marker opens the edit history of this comment.
                holder.itemView.findViewById<TextView>(R.id.tvUpdated).setOnClickListener {
                    onClickReplyComment.onClickViewHistoryComment(data)
                }

            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Implemented by the host; it receives reply and history clicks from top-level rows and,
     * through the forwarding object above, from nested reply rows as well.
     */
    interface OnClickReplyComment {
        fun onClickReplyComment(data: TaskActivityLogEntity)
        fun onClickViewHistoryComment(data: TaskActivityLogEntity)
    }
}
