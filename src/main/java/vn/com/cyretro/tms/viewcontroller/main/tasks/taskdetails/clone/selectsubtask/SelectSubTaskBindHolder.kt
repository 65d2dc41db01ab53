/*
 * Binds one ChildTaskCloneEntity per row of a MultiType list, showing the task name, the assignee
 * avatar and name, a sub-task count and a check mark. Row taps go to consumer and taps on the
 * child-task area go to mClickChildSubTask, so the host decides what each tap does. The binder
 * keeps no selection state; it reads item.isSelect on each bind, so the host must update the item
 * and rebind for the check mark to change.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectsubtask

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder

import kotlinx.android.synthetic.main.item_select_task_parent.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.clonetask.ChildTaskCloneEntity
import vn.com.cyretro.tms.entity.project.member.Member

class SelectSubTaskBindHolder(
    val consumer: ((ChildTaskCloneEntity) -> Unit),
    val mClickChildSubTask: ((ChildTaskCloneEntity) -> Unit)
) : ItemViewBinder<ChildTaskCloneEntity, SelectSubTaskBindHolder.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ViewHolder, item: ChildTaskCloneEntity) {
        try {
            holder.itemView.run {
                this.tvTaskName.text = item.taskName
                tvName.text = item.assigneeName
                // With no assignee a placeholder icon is shown; otherwise a text avatar in the
                // user's colour is set, then setAvatarFromId is chained on its result.
                if (item.assigneeID == null) {
                    this.avAvatar.setImageResource(R.drawable.ic_select_assignto)
                } else {
                    this.avAvatar.setTextAvatar(
                        item.assigneeName,
                        MISACommon.getUserAvatarColor(
                            Member(userID = item.assigneeID),
                            context
                        )
                    )
                        .setAvatarFromId(item.assigneeID)
                }
                // Elvis binds tighter than the comparison, so a null count is treated as 0: null
                // or 0 hides the area, while 3 shows it with the text "3".
                lnChildTask.visibility =
                    if (item.quantityChildTask ?: 0 > 0) View.VISIBLE else View.GONE

                tvCountSubTask.text = (item.quantityChildTask ?: 0).toString()
                ivCheck.visibility = if (!item.isSelect)
                    View.GONE else View.VISIBLE

                // Listeners are reassigned on every bind, so a recycled row always reports the
                // item it currently shows.
                setOnClickListener {
                    consumer(item)
                }

                lnChildTask.setOnClickListener {
                    mClickChildSubTask(item)
                }

            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        val view = inflater.inflate(R.layout.item_select_task_parent, parent, false)
        return ViewHolder(view)
    }


}
