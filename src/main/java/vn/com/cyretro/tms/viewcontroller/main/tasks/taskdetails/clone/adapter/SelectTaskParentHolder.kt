/*
 * Shows each TaskDetailEntity as a row in a multitype RecyclerView list used to pick a parent
 * task. onCreateViewHolder inflates the row, and onBindViewHolder fills it through Holder.bindData
 * and wires two click callbacks. A tap on the child-task strip goes to consumer, and a tap
 * elsewhere on the row goes to clickItem. Both callbacks are read at click time, so they can be
 * set after binding. Exceptions during binding go to MISACommon.handleException and are not
 * rethrown.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.visible

class SelectTaskParentHolder :
    ItemViewBinder<TaskDetailEntity, SelectTaskParentHolder.Holder>() {
    /**
     * Receives the bound item when the row is tapped; while null, row taps do nothing.
     */
    var clickItem: ((item: TaskDetailEntity) -> Unit)? = null
    /**
     * Receives the item when lnChildTask is tapped; that strip is hidden for tasks without level-1
     * children.
     */
    var consumer: ((item: TaskDetailEntity) -> Unit)? = null

    override fun onBindViewHolder(holder: Holder, item: TaskDetailEntity) {
        try {
            holder.bindData(item)
            // Listeners are set again on every bind because holders are recycled, so each lambda
            // captures the current item.
            holder.itemView.findViewById<LinearLayout>(R.id.lnChildTask).setOnClickListener {
                consumer?.invoke(item)
        }
            holder.itemView.setOnClickListener {
                clickItem?.invoke(item)
            }
        }catch (e:Exception){
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val view = inflater.inflate(R.layout.item_select_task_parent, parent, false)
        return Holder(view)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(item: TaskDetailEntity) {
            try {
                itemView.findViewById<AppCompatTextView>(R.id.tvTaskName).text = item.taskName
                itemView.findViewById<AppCompatTextView>(R.id.tvName).text = item.assigneeName
                // With no assignee ID a placeholder drawable is shown; otherwise a text avatar is
                // colored from a Member holding only that ID, then loaded from the ID.
                if (item.assigneeID == null) {
                    itemView.findViewById<AvatarView>(R.id.avAvatar).setImageResource(R.drawable.ic_select_assignto)
                } else {
                    itemView.findViewById<AvatarView>(R.id.avAvatar).setTextAvatar(
                        item.assigneeName, MISACommon.getUserAvatarColor(
                            Member(null, null, null, item.assigneeID), itemView.context
                        )
                    ).setAvatarFromId(item.assigneeID)
                }

                // Elvis binds tighter than the comparison, so null counts as 0: null hides the
                // strip, while 3 shows it with "3".
                if (item.level1ChildTaskQuantity ?: 0 > 0) {
                    itemView.findViewById<LinearLayout>(R.id.lnChildTask).visible()
                } else {
                    itemView.findViewById<LinearLayout>(R.id.lnChildTask).gone()

                }
                itemView.findViewById<AppCompatTextView>(R.id.tvCountSubTask).text =
                    (item.level1ChildTaskQuantity ?: 0).toString()

                // Both branches set visibility so a recycled holder never keeps the previous row's
                // check mark.
                if (item.isSelect){
                    itemView.findViewById<AppCompatImageView>(R.id.ivCheck).visible()
                }else{
                    itemView.findViewById<AppCompatImageView>(R.id.ivCheck).gone()


                }
            }catch (e:Exception){
                MISACommon.handleException(e)

            }



        }
    }
}
