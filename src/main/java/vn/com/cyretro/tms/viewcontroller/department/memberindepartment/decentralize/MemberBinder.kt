/*
 * Shows each Member as a list row with name, email, avatar, a secondary info line and a delete
 * action. The binder inflates the row. The inner holder fills the views. The binder then shows or
 * hides the swipe menu depending on isRoleMember and the cached current user. A delete tap only
 * reports the row's position to the callback, so the callback owner must remove the item itself.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment.decentralize

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.drakeet.multitype.ItemViewBinder

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.utils.AppPreferences

class MemberBinder(
    var isRoleMember: Boolean = false,
    val mCallback: IItemCallback
) : ItemViewBinder<Member, MemberBinder.Viewholder>() {
    /**
     * Receives delete requests. The implementer must remove the item and notify the adapter.
     */
    interface IItemCallback {
        fun onDelete(pos: Int)
    }

    override fun onBindViewHolder(holder: Viewholder, item: Member) {
        // The holder is filled first, and the menu visibility is set afterwards.
        holder.binData(item, getPosition(holder))
        // The current user's own row gets no swipe menu
        if (isRoleMember && item.userID == AppPreferences.cacheUser.userID) {
            holder.itemView.findViewById<LinearLayout>(R.id.smMenuView).gone()
            holder.itemView.findViewById<RelativeLayout>(R.id.smContentView).visible()
        } else {
            // Both views are made visible again here because a recycled row may still have its
            // menu hidden from an earlier bind.
            holder.itemView.findViewById<LinearLayout>(R.id.smMenuView).visible()
            holder.itemView.findViewById<RelativeLayout>(R.id.smContentView).visible()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Viewholder {
        val view = inflater.inflate(R.layout.item_member_decentralize, parent, false)
        return Viewholder(view)
    }

    inner class Viewholder(itemView: View) : BaseViewHolder<Member>(itemView) {
        lateinit var tvName: TextView
        lateinit var avAvatar: AvatarView
        lateinit var tvEmail: TextView
        lateinit var imgDelete: ImageView
        override fun findViewByID(itemView: View) {
            // Any exception from the lookups is handed to the common handler, which can leave the
            // lateinit fields unset.
            try {
                this.tvEmail = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvEmail)
                this.tvName = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvName)
                this.avAvatar = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.avAvatar)
                this.imgDelete = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.imgDelete)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun binData(entity: Member, position: Int) {
            try {
                tvName.text = entity.fullName
                tvEmail.text = entity.email
                //bind avatar
                if (entity.avatar.isNullOrEmpty()) {
                    avAvatar.setTextAvatar(entity.fullName, MISACommon.getUserAvatarColor(entity, context))
                } else {
                    // Color.parseColor throws on a null or malformed color. That exception is
                    // caught below and skips the rest of the binding, including the delete
                    // listener and the bonus line.
                    avAvatar.setAvatarFromUrl(entity.avatar).setTextAvatar(entity.fullName, Color.parseColor(entity.avatarColor))
                }
                imgDelete.setOnClickListener {
                    // adapterPosition is read when the click happens, not when the row is bound,
                    // so the index stays current after items move.
                    mCallback.onDelete(adapterPosition)
                }
                // Bổ sung placeHolder là tên phòng ban, Chức vụ
                val bonusInfo = if (entity.isUseJobPositionNameToDisplay) {
                    entity.jobPositionName
                } else {
                    entity.organizationUnitName
                }
                if (!bonusInfo.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.tvBonusInfo).visibility= View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvBonusInfo).text = bonusInfo

                } else {
                    // An empty or null value hides the line, so a recycled row does not keep the
                    // previous member's text.
                    itemView.findViewById<TextView>(R.id.tvBonusInfo).visibility= View.GONE


                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }
}
