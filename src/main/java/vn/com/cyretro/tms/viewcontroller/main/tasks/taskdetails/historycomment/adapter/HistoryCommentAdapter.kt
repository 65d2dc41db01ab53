/*
 * Renders each task activity-log entry as a comment row: author avatar and name, comment text with
 * mentions or stripped HTML, a relative time and a horizontal strip of attached files.
 * onCreateViewHolder inflates the task-detail activity layout. onBindViewHolder first lets the
 * holder fill the text parts, then hides the reaction and like widgets and sets up the attachment
 * list.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.historycomment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.reaction.ReactionDisplayView
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskActivityLogEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.TaskDetailFileAdapter

class HistoryCommentAdapter(context: Context) :
    BaseListAdapter<TaskActivityLogEntity, HistoryCommentAdapter.HistoryCommentViewHolder>(context) {
    /**
     * Reassigned on every bind, so it only points to the file adapter of the row bound last.
     * Within this class it is read only right after that assignment.
     */
    lateinit var attachAdapter: TaskDetailFileAdapter
    var taskDetail: TaskDetailEntity? = null
    override fun getFilter(): Filter {
        TODO("Not yet implemented")
    }

    override fun onBindViewHolder(holder: HistoryCommentViewHolder, position: Int) {
        try {
            // mData is the list held by BaseListAdapter. An out-of-range position throws, and the
            // catch swallows it, leaving the recycled row with its previous content.
            val data = mData[position]
            holder.binData(data, position)
            holder.itemView.findViewById<ReactionDisplayView>(R.id.rdvReaction).gone()
            holder.itemView.findViewById<TextView>(R.id.tvLike).gone()
            // A new horizontal layout manager and a new file adapter are created on every bind.
            // This way a recycled row never keeps the previous entry's attachment list.
            holder.itemView.findViewById<RecyclerView>(R.id.rcvAttachment).layoutManager =
                LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
            holder.itemView.findViewById<RecyclerView>(R.id.rcvAttachment).setHasFixedSize(true)
            // attachment clicks are not handled in the history list
            attachAdapter = TaskDetailFileAdapter(holder.itemView.context, null, false) { _, _ -> }
            holder.itemView.findViewById<RecyclerView>(R.id.rcvAttachment).adapter = attachAdapter
            // Both branches set the strip visibility, the items and the count text, so no state
            // carries over from a recycled row. For example, 3 files show the strip and format
            // comment_attachment_count with "3".
            if (data.attachFiles.isNullOrEmpty()) {
                holder.itemView.findViewById<LinearLayout>(R.id.lnAttachment).visibility = View.GONE
                attachAdapter.setItems(arrayListOf())
                holder.itemView.findViewById<TextView>(R.id.tvAttachmentCount).text = ""
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.lnAttachment).visibility = View.VISIBLE
                attachAdapter.setItems(data.attachFiles)
                holder.itemView.findViewById<TextView>(R.id.tvAttachmentCount).text =
                    holder.itemView.context.getString(R.string.comment_attachment_count, data.attachFiles!!.size.toString())
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The row is inflated against the parent with attachToRoot false, because RecyclerView
     * attaches the row itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HistoryCommentViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_task_detail_activity, viewGroup, false)
        return HistoryCommentViewHolder(view)
    }

    class HistoryCommentViewHolder(itemView: View) : BaseViewHolder<TaskActivityLogEntity>(itemView) {
        /**
         * Left empty because binData looks each view up by id on every bind instead of caching it.
         */
        override fun findViewByID(itemView: View) {

        }

        override fun binData(data: TaskActivityLogEntity, position: Int) {
            try {

                // The Member is built from userID alone, so getUserAvatarColor depends only on the
                // user id. The initials come from fullName, and setAvatarFromId is then called
                // with the same id.
                itemView.findViewById<AvatarView>(R.id.avAvatar).setTextAvatar(
                    data.fullName, MISACommon.getUserAvatarColor(
                        Member(
                            null, null, null, data.userID
                        ), itemView.context
                    )
                ).setAvatarFromId(data.userID)
                itemView.findViewById<TextView>(R.id.tvReply).visibility = View.GONE
                // Set back to visible before the content check, since an earlier empty comment may
                // have hidden it on this recycled row.
                itemView.findViewById<LinearLayout>(R.id.lnContentRoot).visibility = View.VISIBLE
                // Thanks to this inner catch, a failure in the content or name steps still lets
                // the time and parent-comment lines below run.
                try {
                    // A null comment becomes an empty string, so it takes the same hiding branch
                    // as an empty one.
                    val content = data.commentContent ?: ""
                    if (!MISACommon.isNullOrEmpty(content)) {
                        // Text with mentions is handed to buildMention, which fills the view. Any
                        // other text is passed through replaceHtml and trimmed.
                        if (MISACommon.hasMention(content)) {
                            MISACommon.buildMention(
                                itemView.findViewById<AppCompatTextView>(R.id.tvActivityContentComment),
                                content, itemView.context, null
                            )
                        } else {
                            itemView.findViewById<AppCompatTextView>(R.id.tvActivityContentComment).text =
                                MISACommon.replaceHtml(content).trim()
                        }
                    } else {
                        itemView.findViewById<AppCompatTextView>(R.id.tvActivityContentComment).visibility = View.GONE
                        itemView.findViewById<LinearLayout>(R.id.lnContentRoot).visibility = View.GONE
                    }
                    itemView.findViewById<AppCompatTextView>(R.id.tvActivityName).text =
                       data.fullName
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }

                // The time label is set even when the comment body was hidden above.
                itemView.findViewById<TextView>(R.id.tvActivityTime).text =
                    DateTimeUtil.getTimeAgoLabelComment(itemView.context, data.logTime)
                // Together with tvReply above, this keeps any reply target out of a history row.
                itemView.findViewById<LinearLayout>(R.id.lnParentComment).visibility = View.GONE


            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }
}
