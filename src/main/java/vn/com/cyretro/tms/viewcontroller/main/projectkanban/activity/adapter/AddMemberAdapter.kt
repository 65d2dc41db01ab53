/*
 * Shows the users involved in one activity log entry, one row per user, with avatar, name, email,
 * job position and role. binData fills the text and avatar from each User, and then
 * onBindViewHolder adds a badge to the avatar. The badge depends only on the shared
 * pageLogDataItem, so every row gets the same badge. Both lateinit properties must be set before
 * the list is shown.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.enums.EActivity
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem
import vn.com.cyretro.tms.entity.login.User

class AddMemberAdapter(val context: Context) : RecyclerView.Adapter<AddMemberAdapter.AddMemberViewHolder>() {
    lateinit var members: ArrayList<User>
    lateinit var pageLogDataItem: PageLogDataItem

    override fun getItemCount(): Int {
        return members.size
    }

    override fun onBindViewHolder(holder: AddMemberViewHolder, position: Int) {
        try {
            // The badge is applied after binData so it uses the same AvatarView that binData has
            // just loaded.
            holder.binData(members[position], position)
            val avatar = holder.itemView.findViewById<AvatarView>(R.id.avAvatar)
            // Only a DELETE_MEMBER action gets the cancel drawable, so every row of a deletion
            // entry is badged; any other action passes null.
            avatar.setImageCheck(if (pageLogDataItem.action == EActivity.DELETE_MEMBER.value) R.drawable.ic_cancel_w_r else null)

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddMemberAdapter.AddMemberViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_member_in_depart, parent, false)
        return AddMemberAdapter.AddMemberViewHolder(view)
    }

    class AddMemberViewHolder(itemView: View) : BaseViewHolder<User>(itemView) {
        override fun binData(entity: User, position: Int) {

            try {
                val view = itemView
                view.findViewById<AvatarView>(R.id.avAvatar).setAvatarFromId(entity.userID)
                view.findViewById<TextView>(R.id.tvName).text = entity.fullName
                view.findViewById<TextView>(R.id.tvEmail).text = entity.email

                // The secondary info line shows the user's job position name.
                view.findViewById<TextView>(R.id.tvBonusInfo).text = entity.jobPositionName
                view.findViewById<TextView>(R.id.tvRole).text = entity.roleName
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }

        }

        override fun findViewByID(itemView: View) {

        }
    }


}
