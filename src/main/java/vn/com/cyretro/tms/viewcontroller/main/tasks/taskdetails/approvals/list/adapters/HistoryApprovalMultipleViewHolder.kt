/*
 * Draws one approval step as a row of up to three approver avatars, each marked with its approval
 * status. onCreateViewHolder inflates the row layout. onBindViewHolder passes the TaskApproval to
 * Holder.bindData, which fills the avAvatar1 to avAvatar3 slots from detailTaskApprovalUsers. It
 * then hides the ivUp connector on the first row only. Both steps send any exception to
 * MISACommon.handleException, so a failed bind leaves the row partly drawn instead of crashing the
 * list.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.list.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskApproval
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.visible

class HistoryApprovalMultipleViewHolder : ItemViewBinder<TaskApproval, HistoryApprovalMultipleViewHolder.Holder>() {
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * A null data or an empty user list hides all three slots. One or two users fill that many
         * slots. Exactly three users fill all three. More than three users show the first two and
         * a counter in the third slot.
         */
        fun bindData(data: TaskApproval?) {
            try {
                itemView.apply {
                    val list = data?.detailTaskApprovalUsers
                    if (!list.isNullOrEmpty()) {
                        list.getOrNull(0)?.let {
                            // The status picks the badge: 1 gives a check icon, 2 gives a cancel
                            // icon, and any other value passes null, so no badge is set.
                            findViewById<AvatarView>(R.id.avAvatar1).setTextAvatar(it.fullName, MISACommon.getUserAvatarColor(Member(userID = it.userID), context)).setAvatarFromId(it.userID).setImageCheck(if (it.status == 1) R.drawable.ic_check_w else if (it.status == 2) R.drawable.ic_cancel_w_r else null)
                        }
                        findViewById<AvatarView>(R.id.avAvatar1).visible()
                        if (list.size >= 2) {
                            findViewById<AvatarView>(R.id.avAvatar2).visible()
                            list.getOrNull(1)?.let {
                                findViewById<AvatarView>(R.id.avAvatar2).setTextAvatar(it.fullName, MISACommon.getUserAvatarColor(Member(userID = it.userID), context)).setAvatarFromId(it.userID).setImageCheck(if (it.status == 1) R.drawable.ic_check_w else if (it.status == 2) R.drawable.ic_cancel_w_r else null)
                            }
                            if (list.size >= 3){
                                findViewById<AvatarView>(R.id.avAvatar3).visible()
                                if (list.size == 3) {
                                    list.getOrNull(2)?.let {
                                        findViewById<AvatarView>(R.id.avAvatar3).setTextAvatar(it.fullName, MISACommon.getUserAvatarColor(Member(userID = it.userID), context)).setAvatarFromId(it.userID).setImageCheck(if (it.status == 1) R.drawable.ic_check_w else if (it.status == 2) R.drawable.ic_cancel_w_r else null)
                                    }
                                }else{
                                    // Four or more users turn slot three into a count of those not
                                    // shown. For example, 5 users show users 0 and 1 plus "+3".
                                    // resetState is called before the counter text is set on the
                                    // slot.
                                    findViewById<AvatarView>(R.id.avAvatar3).resetState().setTextAvatar("+${list.size - 2}",MISACommon.getRandomColor(context),false)
                                }
                            }else{
                                // Rows are recycled, so each branch must hide the slots it does
                                // not use, or avatars from a previously bound row would stay
                                // visible.
                                findViewById<AvatarView>(R.id.avAvatar3).gone()
                            }
                        } else {
                            findViewById<AvatarView>(R.id.avAvatar2).gone()
                            findViewById<AvatarView>(R.id.avAvatar3).gone()
                        }
                    }else{
                        findViewById<AvatarView>(R.id.avAvatar1).gone()
                        findViewById<AvatarView>(R.id.avAvatar2).gone()
                        findViewById<AvatarView>(R.id.avAvatar3).gone()
                    }
                }

            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        return Holder(inflater.inflate(R.layout.item_history_multiple, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, item: TaskApproval) {
        try {
            holder.bindData(item)
            // Position 0 hides the connector icon. A holder without a position (adapterPosition
            // -1) shows it.
            holder.itemView.findViewById<AppCompatImageView>(R.id.ivUp).visibility =
                if (holder.adapterPosition == 0) View.GONE else View.VISIBLE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


}
