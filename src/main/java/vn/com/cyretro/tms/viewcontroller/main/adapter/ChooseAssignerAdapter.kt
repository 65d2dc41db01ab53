/*
 * Lists assigners as rows of the member layout and keeps a single selection among them.
 * onCreateViewHolder inflates item_member into a ChooseAssignerVH, and onBindViewHolder passes the
 * row to onBindContentViewHolder, which fills it through bindData and attaches a click listener. A
 * click clears isSelect on every item, sets it on the tapped assigner, redraws the list and then
 * hands that assigner to selectMember. The isSelect flags on the items are the shared state that
 * both the click handler and bindData read.
 */
package vn.com.cyretro.tms.viewcontroller.main.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.bottomsheet.BaseBottomSheetAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.project.member.EMemberType
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.Assigner

class ChooseAssignerAdapter(
    context: Context,
    var selectMember: ((Assigner) -> Unit)? = null
) : ExtRecyclerViewAdapter<Assigner, ExtRecyclerViewHolder>(context) {

    /**
     * Every position reports the same view type, so all rows share one kind of holder.
     */
    override fun getItemViewType(position: Int): Int {
        return EMemberType.MEMBER_ITEM.code
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): ExtRecyclerViewHolder {
        return BaseBottomSheetAdapter.OnlyTextVH(view)
    }

    override fun onBindContentViewHolder(
        holder: ExtRecyclerViewHolder,
        data: Assigner?,
        position: Int
    ) {
        // A null item leaves the holder with whatever it showed and listened to before.
        if (data == null) {
            return
        }
        try {
            (holder as? ChooseAssignerVH)?.bindData(data)
            // Clicking an already selected assigner keeps it selected and still calls selectMember
            // again.
            holder.itemView.setOnClickListener {
                items?.forEach {
                    it ?: return@forEach
                    it.isSelect = false
                }
                data.isSelect = true
                // The whole list is redrawn because the row that lost its check mark is not
                // tracked by position.
                notifyDataSetChanged()

                selectMember?.invoke(data)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onBindViewHolder(holder: ExtRecyclerViewHolder, position: Int) {
        try {
            // The cast makes a holder of any other type throw; the exception goes to
            // handleException and the row stays unbound.
            onBindContentViewHolder(holder as ChooseAssignerVH, getItem(position),position)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtRecyclerViewHolder {
        return ChooseAssignerVH(
            layoutInflater.inflate(
                R.layout.item_member, parent,
                false
            )
        )
    }

    override fun getLayoutContentId(): Int {
        return 0
    }

    class ChooseAssignerVH(itemView: View) : ExtRecyclerViewHolder(itemView) {
        @SuppressLint("SetTextI18n", "DefaultLocale")
        fun bindData(entity: Assigner) {
            try {
                // The avatar colour comes from a Member built with only the userID and no
                // avatarColor.
                itemView.apply {
                    //info
                    findViewById<AvatarView>(R.id.avAvatar).setTextAvatar(
                        entity.fullName,
                        MISACommon.getUserAvatarColor(Member(userID = entity.userID, avatarColor = null), context)
                    )
                        .setAvatarFromId(entity.userID)
                    findViewById<TextView>(R.id.tvNameChooseImplementer).apply {
                        text = entity.fullName ?: ""
                        setTypeface(typeface, Typeface.BOLD)
                    }
                    findViewById<TextView>(R.id.tvEmail).apply {
                        text = entity.email ?: ""
                    }
                    findViewById<AppCompatImageView>(R.id.ivCheck).visibility =
                        if (entity.isSelect) View.VISIBLE else View.GONE

                    // A null isUseJobPositionNameToDisplay counts as false, so the organization
                    // unit name shows; a null or empty result hides the extra line.
                    val jobPositionName =
                        if (entity.isUseJobPositionNameToDisplay == true) entity.jobPositionName else entity.organizationUnitName
                    if (jobPositionName.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tvBonusInfo).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tvBonusInfo).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvBonusInfo).text = jobPositionName
                    }
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

}
