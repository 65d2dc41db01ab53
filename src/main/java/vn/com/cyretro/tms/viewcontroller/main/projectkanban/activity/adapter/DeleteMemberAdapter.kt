/*
 * Shows a compact strip of member avatars in which only the first five rows display an avatar.
 * Every later row displays a count box instead. binData loads each member's avatar and initials,
 * and onBindViewHolder then switches visibility by position and writes the overflow count. members
 * starts empty, so the adapter shows no rows until a list is assigned.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.login.User

class DeleteMemberAdapter(val context: Context) : RecyclerView.Adapter<DeleteMemberAdapter.CreateMemberViewHolder>() {
    var members = ArrayList<User>()

    override fun getItemCount(): Int {
        return members.size
    }

    override fun onBindViewHolder(holder: CreateMemberViewHolder, position: Int) {
        try {
            holder.binData(members[position], position)
            // Positions 0 to 4 show the avatar. Every position from 5 on hides it and shows the
            // count box, so with 8 members rows 5, 6 and 7 each show a box.
            if (position < 5) {
                holder.itemView.findViewById<AvatarView>(R.id.ivAvatar).visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(R.id.rlCount).visibility = View.GONE
            } else {
                holder.itemView.findViewById<AvatarView>(R.id.ivAvatar).visibility = View.GONE
                holder.itemView.findViewById<RelativeLayout>(R.id.rlCount).visibility = View.VISIBLE
            }
            // The overflow text is members.size minus 5, computed once for the whole list. With 8
            // members every row gets "+3", and with 5 or fewer it is empty. It is written on all
            // rows, but only rows past the fifth show the box.
            holder.itemView.findViewById<TextView>(R.id.tvCount).text = if (members.size > 5) "+${members.size - 5}" else ""
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeleteMemberAdapter.CreateMemberViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_create_member, parent, false)
        return DeleteMemberAdapter.CreateMemberViewHolder(view)
    }

    class CreateMemberViewHolder(itemView: View) : BaseViewHolder<User>(itemView) {
        override fun binData(entity: User, position: Int) {
            try {
                val view = itemView
                // The avatar gets both the image for the user's id and text drawn from fullName in
                // avatarColor.
                view.findViewById<AvatarView>(R.id.ivAvatar)
                        .setAvatarFromId(entity.userID)
                        .setTextAvatar(entity.fullName, entity.avatarColor)
                val icon: Drawable? = ContextCompat.getDrawable(view.context!!, R.drawable.circle_red)
                entity.avatarColor?.let { icon?.setColorFilter(Color.parseColor(it), PorterDuff.Mode.SRC_ATOP) }
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        override fun findViewByID(itemView: View) {

        }
    }


}
