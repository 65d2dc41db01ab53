/*
 * Shows task approval entries in a RecyclerView, binding each TaskDetailEntity to an
 * item_task_need_approval row. onCreateViewHolder inflates the row. onBindViewHolder fills in the
 * task name, a due-date line from the first approval and the assignee avatar, then wires three
 * click targets that pass the bound item to the caller's IOnCLickListener. Rows read mListData by
 * position, so after the list is replaced or changed, the adapter must be notified for rows to
 * refresh.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_task_need_approval.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.utils.DateTimeUtil
import java.util.Calendar

class TaskNeedApprovalAdapter(
    val context: Context,
    var mListData: ArrayList<TaskDetailEntity>,
    val mListener: IOnCLickListener
) : RecyclerView.Adapter<TaskNeedApprovalAdapter.ViewHolder>() {

    override fun getItemCount(): Int = mListData.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Any exception during binding goes to MISACommon.handleException, so a bad row stays
        // partly bound instead of crashing the list.
        try {
            val item = mListData[position]
            holder.itemView.tvTaskName.text = item?.taskName
            // The deadline line is visible only when the first approval has a non-empty dueDate;
            // its text below is set either way.
            holder.itemView.tvDeadlineApproval.isVisible = item?.getApprovals()?.firstOrNull()?.dueDate.isNullOrEmpty().not()
            val dueDate = item?.getApprovals()?.firstOrNull()?.dueDate?.let {
                DateTimeUtil.convertStringToCalendar(it)
            }?.get(Calendar.DAY_OF_WEEK)?.let {
                // DAY_OF_WEEK is 1 for Sunday, which gets its own string; other days give day_v2,
                // a space, the number and a comma, so Tuesday becomes day_v2 plus " 3,".
                if (it == 1) {
                    holder.itemView.context.getString(R.string.logrepeat_cn)
                } else {
                    StringBuilder(holder.itemView.context.getString(R.string.day_v2)).append(" ")
                        .append(it).append(",")
                }
            }
            // Joins the weekday prefix with dueDate formatted as "dd/MM, HH:mm"; a null dueDate
            // leaves due null.
            val due = item?.getApprovals()?.firstOrNull()?.dueDate?.let {
                String.format(
                    "%s %s",
                    dueDate,
                    DateTimeUtil.convertDateTime(it, "dd/MM, HH:mm")
                )
            }
            // The formatted approval_due_date_v2 string is parsed as legacy HTML, so the resource
            // may carry markup.
            holder.itemView.tvDeadlineApproval.text = HtmlCompat.fromHtml(
                String.format(holder.itemView.context.getString(R.string.approval_due_date_v2), due),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            // With no assigneeID a placeholder drawable is shown; otherwise a text avatar gets a
            // per-user colour and then an image looked up by the ID.
            if (item?.assigneeID == null) {
                holder.itemView.ivAvatar.setImageDrawable(
                    ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.ic_select_assignto
                    )
                )
            } else {
                holder.itemView.ivAvatar.setTextAvatar(
                    item.assigneeName,
                    MISACommon.getUserAvatarColor(
                        Member(userID = item.assigneeID),
                        holder.itemView.context
                    )
                ).setAvatarFromId(
                    item.assigneeID
                )
            }
            // Listeners are set again on every bind, so each one captures this position's item and
            // not the item a recycled row showed before.
            holder.itemView.setOnClickListener {
                mListener.onClickItemListener(item)
            }
            holder.itemView.tvItemApprove.setOnClickListener {
                MISACommon.disableView(it)
                mListener.onClickApprove(item)
            }
            holder.itemView.tvItemReject.setOnClickListener {
                MISACommon.disableView(it)
                mListener.onClickReject(item)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_task_need_approval, parent, false)
        )
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface IOnCLickListener {
        fun onClickItemListener(item: TaskDetailEntity?)

        fun onClickApprove(item: TaskDetailEntity?)

        fun onClickReject(item: TaskDetailEntity?)
    }
}
