/*
 * Lists members with a check mark and lets any number of them be selected. Each click flips the
 * member's isSelect flag and redraws that row, and no callback fires; callers read the current
 * choice through getSelectedMembers, which collects the flagged items. Rows use item_member2 and
 * are filled by ChooseImplementerVH.bindData.
 */
package vn.com.cyretro.tms.viewcontroller.main.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import java.util.ArrayList

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.project.member.Member

class ChooseRelatePeopleAdapter(context: Context) :
    ExtRecyclerViewAdapter<Member, ChooseRelatePeopleAdapter.ChooseImplementerVH>(context) {

    /**
     * Null entries fail the isSelect check and are left out; when items is null, or the filtered
     * list is not an ArrayList, the result is a new empty list.
     */
    fun getSelectedMembers(): ArrayList<Member> {
        return (items?.filter { it?.isSelect == true } as? ArrayList<Member>)
            ?: arrayListOf()
    }

    override fun onBindContentViewHolder(
        holder: ChooseImplementerVH,
        data: Member?,
        position: Int
    ) {
        // A null item leaves the holder with its previous content and click listener.
        if (data == null) {
            return
        }
        try {
            holder.bindData(data)
            holder.itemView.setOnClickListener {
                // Toggling means a second click on the same member removes it from
                // getSelectedMembers.
                data.isSelect = !data.isSelect
                notifyItemChanged(position)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): ChooseImplementerVH {
        return ChooseImplementerVH(view)
    }

    override fun getLayoutContentId(): Int {
        return R.layout.item_member2
    }

    class ChooseImplementerVH(itemView: View) : ExtRecyclerViewHolder(itemView) {
        @SuppressLint("SetTextI18n", "DefaultLocale")
        fun bindData(entity: Member) {
            try {
                // The avatar colour is derived from a Member holding only the userID and this
                // member's avatarColor.
                itemView.apply {
                    //info
                    findViewById<AvatarView>(R.id.avAvatar).setTextAvatar(
                        entity.fullName, MISACommon.getUserAvatarColor(
                            Member(
                                userID = entity.userID,
                                avatarColor = entity.avatarColor
                            ), context
                        )
                    ).setAvatarFromId(entity.userID)
                    findViewById<TextView>(R.id.tvNameChooseImplementer).apply {
                        text = entity.fullName
                        setTypeface(typeface, Typeface.BOLD)
                    }
                    findViewById<TextView>(R.id.tvEmail).text = entity.email
                    // The check mark follows isSelect, so rebinding after a toggle shows or hides
                    // it.
                    findViewById<AppCompatImageView>(R.id.ivCheck).visibility =
                        if (entity.isSelect) View.VISIBLE else View.GONE

                    // With isUseJobPositionNameToDisplay true the job position name is shown,
                    // otherwise, including when the flag is null, the organization unit name; a
                    // null or empty value hides tvBonusInfo.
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
