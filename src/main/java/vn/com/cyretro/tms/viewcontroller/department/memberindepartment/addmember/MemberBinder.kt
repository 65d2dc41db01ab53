/*
 * Shows Member rows in a multitype list for adding members, with each row holding a name, an
 * email, an avatar, a check mark and an optional sub-line, and passes taps to a callback.
 * onCreateViewHolder inflates item_add_member. onBindViewHolder hands the item and its position to
 * Viewholder.binData, which fills the views looked up in findViewByID. Exceptions during lookup or
 * binding go to MISACommon.handleException instead of propagating.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment.addmember

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drakeet.multitype.ItemViewBinder
import kotlinx.android.synthetic.main.item_add_member.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.project.member.Member

/**
 * mCallback is told which adapter position was tapped; it decides what selection means.
 */
class MemberBinder(var mCallback : IItemCallback) : ItemViewBinder<Member, MemberBinder.Viewholder>() {

    override fun onBindViewHolder(holder: Viewholder, item: Member) {
        holder.binData(item, getPosition(holder))
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Viewholder {
        return Viewholder(inflater.inflate(R.layout.item_add_member, parent, false))
    }

    inner class Viewholder(itemView: View) : BaseViewHolder<Member>(itemView) {
        lateinit var tvEmail : TextView
        lateinit var tvName : TextView
        lateinit var avAvatar : AvatarView
        lateinit var imgCheck : ImageView

        /**
         * The lookups are stored in lateinit fields, so binData relies on this having run first.
         */
        override fun findViewByID(itemView: View) {
            try {
                tvEmail =  itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvEmail)
                tvName =  itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvName)
                avAvatar =  itemView.findViewById(vn.com.cyretro.ml.tms.R.id.avAvatar)
                imgCheck =  itemView.findViewById(vn.com.cyretro.ml.tms.R.id.imgCheck)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun binData(entity: Member, position: Int) {
            try {
                tvName.text = entity.fullName
                tvEmail.text = entity.email

                // If both avatar and avatarColor are empty, the text avatar's colour comes from
                // getUserAvatarColor. Otherwise it is parsed from avatarColor. In every branch,
                // setAvatarFromId receives userID.
                if (entity.avatar.isNullOrEmpty()) {
                    if (entity.avatarColor.isNullOrEmpty()) {
                        this.avAvatar.setTextAvatar(
                            entity.fullName,
                            MISACommon.getUserAvatarColor(entity, context)
                        ).setAvatarFromId(entity.userID)
                    } else {
                        this.avAvatar.setAvatarFromId(entity.userID).setTextAvatar(
                            entity.fullName,
                            MISACommon.parseColor(entity.avatarColor)
                        )
                    }
                } else {
                    this.avAvatar.setAvatarFromId(entity.userID).setTextAvatar(
                        entity.fullName,
                        MISACommon.parseColor(entity.avatarColor)
                    )
                }

                // isCheck must be non-null here. A null makes the catch below skip the sub-line
                // and the click listener for this row.
                if (entity.isCheck!!) {
                    imgCheck.visibility = View.VISIBLE
                } else {
                    imgCheck.visibility = View.GONE
                }

                // For example, with isUseJobPositionNameToDisplay true and jobPositionName empty,
                // the sub-line is hidden even if organizationUnitName has text.
                val subText =
                    if (entity.isUseJobPositionNameToDisplay) entity.jobPositionName else entity.organizationUnitName
                if (subText.isNullOrEmpty()) {
                    itemView.tvBonusInfo.visibility = View.GONE
                } else {
                    itemView.tvBonusInfo.visibility = View.VISIBLE
                    itemView.tvBonusInfo.text = subText
                }

                // adapterPosition is read when the tap happens, so the reported index follows the
                // row after inserts or moves.
                itemView.setOnClickListener {
                    mCallback.onItemSelect(adapterPosition)
                }

            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    interface IItemCallback {
        fun onItemSelect(pos: Int)
    }
}
