/*
 * Renders one activity-log row for deleted tasks: an HTML title, the log time, the actor's avatar
 * and an unread dot, plus a nested vertical list of the deleted tasks fed through
 * DeleteTaskLogAdapter. Views are looked up again on every bind instead of being cached, so
 * findViewByID stays empty.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chinalwb.are.android.inner.Html
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.image.CircleImageView
import vn.com.cyretro.tms.entity.enums.EActivity
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem
import vn.com.cyretro.tms.extension.toDate
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.adapter.DeleteTaskLogAdapter

class LogDeleteTaskViewHolder(itemView: View) : BaseViewHolder<PageLogDataItem>(itemView) {

    override fun findViewByID(itemView: View) {
    }

    override fun binData(entity: PageLogDataItem, position: Int) {
        try {
            // EActivity.valueOf(CREATE_TASK.name) resolves to CREATE_TASK itself. The entry's own
            // action, converted to Int, is passed to getLogAction, and the HTML string it returns
            // is rendered into the title.
            itemView.findViewById<TextView>(R.id.tvTitle).text = Html.fromHtml(entity.action?.toInt()?.let {
                EActivity.valueOf(EActivity.CREATE_TASK.name).getLogAction(itemView.context, it, entity)
            })
            itemView.findViewById<TextView>(R.id.tvTime).text = entity.logTime?.toDate("dd/MM/yyyy HH:mm")
            itemView.findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromId(entity.userID)
            // Only an isRead of exactly 0 shows the dot. INVISIBLE, unlike GONE, keeps the dot's
            // layout space.
            itemView.findViewById<CircleImageView>(R.id.ivNew).visibility = if (entity.isRead == 0) View.VISIBLE else View.INVISIBLE
            itemView.findViewById<RecyclerView>(R.id.rvMember).layoutManager = LinearLayoutManager(itemView.context)
            itemView.findViewById<RecyclerView>(R.id.rvMember).setHasFixedSize(true)
            // A new adapter is built on every bind, so a recycled row never keeps the previous
            // entry's task list. deleteTasks is assigned only when the entry's list is non-empty.
            val logAdapter = DeleteTaskLogAdapter(itemView.context)
            if (entity.valueDeleteTask.isNullOrEmpty().not()) {
                logAdapter.deleteTasks = (entity.valueDeleteTask ?: arrayListOf())
            }
            itemView.findViewById<RecyclerView>(R.id.rvMember).adapter = logAdapter
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
}
