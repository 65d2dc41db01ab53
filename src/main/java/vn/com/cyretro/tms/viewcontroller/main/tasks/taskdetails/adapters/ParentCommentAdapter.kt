/*
 * Lists the replies of one comment. When collapsed (more is false) it shows a single row holding
 * the last element of data; when expanded it shows every element in order. Each row is bound
 * through CommentVH.bindData with the task id and entity set beforehand. The reply, edit-history
 * and like taps are forwarded to listeners held in fields. Callers who change data or more must
 * notify the adapter themselves.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.tasks.PostLikeEntity
import vn.com.cyretro.tms.entity.tasks.TaskActivityLogEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.onClick

/**
 * Các bình luận trả lời của một bình luận; mặc định chỉ hiện trả lời mới nhất, [more] thì hiện tất cả
 */
class ParentCommentAdapter(val context: Context) : RecyclerView.Adapter<CommentVH>() {

    var data: ArrayList<TaskActivityLogEntity> = arrayListOf()
    var more: Boolean = false
    var onClickItem: OnClickItem? = null
    var consumer: ((FileModel) -> Unit)? = null
    var reactionConsumer: ((PostLikeEntity?, ArrayList<PostLikeEntity>?, Boolean) -> Unit)? = null
    private var onClickReplyComment: OnClickReplyComment? = null
    private var mTaskDetailId: Int = 0
    private var taskDetailEntity: TaskDetailEntity = TaskDetailEntity()

    val taskDetailId: Int
        get() = mTaskDetailId

    fun setTaskDetailId(taskDetailId: Int) {
        mTaskDetailId = taskDetailId
    }

    fun setTaskDetailEntity(taskDetailEntity: TaskDetailEntity) {
        this.taskDetailEntity = taskDetailEntity
    }

    fun setOnClickReplyComment(onClickReplyComment: OnClickReplyComment) {
        this.onClickReplyComment = onClickReplyComment
    }

    /**
     * When collapsed, the position is ignored and the last element is returned. For example, with
     * 5 replies only data[4] is shown.
     */
    private fun itemAt(position: Int): TaskActivityLogEntity =
        if (more) data[position] else data[data.size - 1]

    /**
     * minOf keeps the count at 0 for an empty list, so itemAt is never asked for data[-1].
     */
    override fun getItemCount(): Int = if (more) data.size else minOf(data.size, 1)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentVH {
        val view = LayoutInflater.from(context).inflate(R.layout.item_task_detail_activity, parent, false)
        return CommentVH(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: CommentVH, position: Int) {
        try {
            val entity = itemAt(position)
            // The file callback drops null files; reaction callbacks pass through unchanged.
            holder.bindData(
                entity, false,
                { onClickItem?.onClickItem(it) },
                null, mTaskDetailId, taskDetailEntity,
                { file -> file?.let { consumer?.invoke(it) } },
                { reaction, list, isClickLike -> reactionConsumer?.invoke(reaction, list, isClickLike) }
            )
            // These listeners are set on every bind so they capture the entity shown in this row,
            // which matters when collapsed because it is always the last reply.
            holder.itemView.findViewById<TextView>(R.id.tvReply).onClick {
                onClickReplyComment?.onClickReplyComment(entity)
            }
            holder.itemView.findViewById<TextView>(R.id.tvUpdated).onClick {
                onClickReplyComment?.onClickViewHistoryComment(entity)
            }
            // The like listener receives the cached user, this adapter and the position at bind
            // time.
            holder.itemView.findViewById<TextView>(R.id.tvLike)
                .onClick(LikeClickListener(entity, MISACommon.getCacheUser(), this, position))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    interface OnClickItem {
        fun onClickItem(entity: TaskActivityLogEntity)
    }

    interface OnClickReplyComment {
        fun onClickReplyComment(entity: TaskActivityLogEntity)
        fun onClickViewHistoryComment(data: TaskActivityLogEntity)
    }
}
