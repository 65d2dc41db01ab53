/*
 * Shows project members as a row of avatars. onCreateViewHolder inflates each item, and
 * onBindViewHolder reads the member from mData, draws its avatar and sets its start margin
 * directly on the item view.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.FrameLayout
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.project.member.Member

class PeopleRelateAdapter (context: Context) : BaseListAdapter<Member, PeopleRelateAdapter.Holder>(context) {
    class Holder(itemView: View) : BaseViewHolder<Member>(itemView) {
        override fun findViewByID(itemView: View) {

        }

        override fun binData(data: Member, position: Int) {

        }
    }

    override fun getFilter(): Filter {
        TODO("Not yet implemented")
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val people = mData[position]
        val itemView = holder.itemView
        // Draws the name-based avatar with a colour picked for this member, then calls
        // setAvatarFromId with the user ID on the value setTextAvatar returns.
        itemView.findViewById<AvatarView>(R.id.ivAvatar).setTextAvatar(
            people.fullName,
            MISACommon.getUserAvatarColor(people, itemView.context)
        )
            .setAvatarFromId(people.userID)

        val layoutAvatar = itemView.findViewById<FrameLayout>(R.id.rlAvatar)
        val layoutParams = layoutAvatar.layoutParams as ViewGroup.MarginLayoutParams
        // Both branches set the margin because recycled views may keep an old negative one. Later
        // avatars shift left by the _6sdp offset, so a 6-pixel offset gives marginStart -6.
        if (position == 0)
            layoutParams.marginStart = 0
        else
            layoutParams.marginStart = - itemView.context.resources.getDimensionPixelOffset(R.dimen._6sdp)
        // Reassigning the params makes the view apply the changed margin.
        layoutAvatar.layoutParams = layoutParams
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): Holder {
        // attachToRoot is false so the parent attaches the item itself.
        return Holder(LayoutInflater.from(context).inflate(R.layout.item_people_relate_layout, viewGroup, false))
    }
}
