/*
 * Binds task rows for a report screen: each row shows the task name, a due-time text or a clock
 * icon, an assignee avatar or a placeholder, a done check, and a divider. The `RecyclerView` calls
 * `onCreateViewHolder` to inflate `item_process_task`. It then calls `onBindViewHolder`, which
 * reads `mData` from `BaseListAdapter` and looks up every view on each bind. A row click passes
 * that row's entity to the `IOnCLickItemViewListener` given to the constructor.
 */
package vn.com.cyretro.tms.viewcontroller.main.report.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

class ChildTaskInReportAdapter(context: Context, val listener: IOnCLickItemViewListener) :
    BaseListAdapter<TaskDetailEntity, ChildTaskInReportAdapter.ViewHolder>(context) {
    override fun getFilter(): Filter {
        TODO("Not yet implemented")
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val taskDetailEntity = mData[position]
            // Views are found by id on every bind, so the empty `ViewHolder` methods play no part
            // in showing data.
            holder.itemView.let { item ->
                taskDetailEntity.taskName?.let {
                    item.findViewById<TextView>(R.id.tvTaskName).text = it
                }
                // A task with an end date shows the time text and hides the icon; without one, the
                // icon shows instead.
                taskDetailEntity.endDate?.let {
                    item.findViewById<ImageView>(R.id.ivTime).visibility = View.GONE
                    item.findViewById<TextView>(R.id.tvTime).visibility = View.VISIBLE
                } ?: run {
                    item.findViewById<ImageView>(R.id.ivTime).visibility = View.VISIBLE
                    item.findViewById<TextView>(R.id.tvTime).visibility = View.GONE
                }
                // With an assignee, the avatar gets the name and a colour computed from a `Member`
                // holding only `assigneeID`, then is loaded by that id; otherwise the assign-to
                // drawable is shown.
                taskDetailEntity.assigneeID?.let {
                    item.findViewById<AvatarView>(R.id.avAvatar).setTextAvatar(
                        taskDetailEntity.assigneeName,
                        MISACommon.getUserAvatarColor(
                            Member(assigneeID = taskDetailEntity.assigneeID),
                            item.context
                        )
                    )
                        .setAvatarFromId(taskDetailEntity.assigneeID)
                } ?: run {
                    item.findViewById<AvatarView>(R.id.avAvatar)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                item.context,
                                R.drawable.ic_select_assignto
                            )
                        )
                }
                // The time view and the whole entity go to `TaskBusiness.setTextTimeColor`, after
                // visibility has been chosen above.
                TaskBusiness.setTextTimeColor(
                    item.context,
                    item.findViewById(R.id.tvTime),
                    taskDetailEntity
                )
                // neu status của task này là done => gạch ngang tên task và ngược lại
                item.findViewById<TextView>(R.id.tvTaskName).paintFlags =
                    if (taskDetailEntity.status != null && taskDetailEntity.status == TaskStatusEnum.DONE.codeInt) {
                        item.findViewById<TextView>(R.id.tvTaskName).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        // Assigning only the anti-alias flag drops any strike-through a recycled
                        // row kept from a done task.
                        Paint.ANTI_ALIAS_FLAG
                    }
                // The done test matches the strike-through one, so the check icon and the
                // crossed-out name always agree.
                item.findViewById<ImageView>(R.id.ivCheck).setImageResource(
                    if (taskDetailEntity.status != null && taskDetailEntity.status == TaskStatusEnum.DONE.codeInt) {
                        R.drawable.ic_complete_kanban
                    } else {
                        R.drawable.ic_uncheck_24
                    }
                )
                // The divider is hidden only under the last row: with 3 tasks, position 2 has
                // none.
                item.findViewById<View>(R.id.vLineReportByOrganization).visibility =
                    if (position == mData.size - 1) View.GONE else View.VISIBLE

                // The listener is set again on each bind, so a recycled view reports the task it
                // now shows.
                holder.itemView.setOnClickListener {
                    listener.setOnClickItemViewListener(taskDetailEntity)
                }
            }
        } catch (e: Exception) {
            // Any exception while binding is caught here and not thrown out of `onBindViewHolder`.
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // `attachToRoot` is false because the `RecyclerView` attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_process_task, viewGroup, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : BaseViewHolder<TaskDetailEntity>(itemView) {
        override fun findViewByID(itemView: View) {

        }

        override fun binData(entity: TaskDetailEntity, position: Int) {

        }
    }

    interface IOnCLickItemViewListener {
        fun setOnClickItemViewListener(entity: TaskDetailEntity)
    }
}
