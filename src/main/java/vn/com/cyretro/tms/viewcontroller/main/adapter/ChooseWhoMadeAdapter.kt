/*
 * Shows a list of Member rows in two layouts, chosen by each member's type code: a full row with
 * avatar, name, email and extra info, and a plain row with only a bold name and a check mark.
 * getItemViewType picks the code, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts the holder and passes it to onBindContentViewHolder. That method fills
 * the row and attaches the click callback. The adapter-level selectMember and isShowSelect are
 * read at bind time, so changing them affects only rows bound afterwards.
 */
package vn.com.cyretro.tms.viewcontroller.main.adapter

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

class ChooseWhoMadeAdapter(
    context: Context, var selectMember: ((Member) -> Unit)? = null,
    var isShowSelect: Boolean = true
) :
    ExtRecyclerViewAdapter<Member, ExtRecyclerViewHolder>(context) {
    /**
     * A position whose item is missing is treated as the plain name-only row type.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.type
            ?: EMemberType.MEMBER_NOTHING.code
    }

    /**
     * Layouts are inflated per view type in onCreateViewHolder rather than through this id.
     */
    override fun getLayoutContentId(): Int {
        return 0
    }

    class ChooseImplementerVH(itemView: View) : ExtRecyclerViewHolder(itemView) {
        fun bindData(entity: Member, isShowSelect: Boolean) {
            try {
                // An icon resource takes priority; only members without one get a text avatar
                // built from their name.
                if (entity.iconID != null) {
                    itemView.findViewById<AvatarView>(R.id.avAvatar)
                        .setImageResource(entity.iconID!!)
                } else {
                    // The color is computed from a member holding only userID and avatarColor, so
                    // other fields cannot affect it.
                    itemView.findViewById<AvatarView>(R.id.avAvatar)
                        .setTextAvatar(
                            entity.fullName,
                            // A temporary member carrying only the fields needed for the avatar color
                            MISACommon.getUserAvatarColor(
                                Member(
                                    userID = entity.userID,
                                    avatarColor = entity.avatarColor,
                                ), itemView.context
                            )
                        ).setAvatarFromId(entity.userID)
                }
                itemView.findViewById<TextView>(R.id.tvNameChooseImplementer).text =
                    entity.fullName
                // Passing the current typeface keeps its font family and only adds bold.
                itemView.findViewById<TextView>(R.id.tvNameChooseImplementer)
                    .setTypeface(
                        itemView.findViewById<TextView>(R.id.tvNameChooseImplementer).typeface,
                        Typeface.BOLD
                    )
                itemView.findViewById<TextView>(R.id.tvEmail).text = entity.email
                // The check shows only when the member is selected and the adapter allows it, e.g.
                // isSelect true with isShowSelect false stays hidden.
                itemView.findViewById<AppCompatImageView>(R.id.ivCheck).visibility =
                    if (entity.isSelect && isShowSelect) View.VISIBLE else View.GONE
                // The flag decides which of the two names is used; the other is ignored even if it
                // is filled in.
                val name =
                    if (entity.isUseJobPositionNameToDisplay) entity.jobPositionName else entity.organizationUnitName
                // A null or empty name hides the whole extra-info line instead of showing a blank
                // one.
                if (name.isNullOrEmpty()) itemView.findViewById<TextView>(R.id.tvBonusInfo).visibility = View.GONE
                else {
                    itemView.findViewById<TextView>(R.id.tvBonusInfo).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvBonusInfo).text = name
                }
            } catch (e: Exception) {
                // Exceptions are reported here instead of being thrown out of the bind, leaving
                // the row partly filled.
                MISACommon.handleException(e)
            }
        }
    }

    class ChooseNoOneVH(itemView: View) : ExtRecyclerViewHolder(itemView) {
        fun bindData(entity: Member, isShowSelect: Boolean) {
            try {
                itemView.findViewById<TextView>(R.id.tvName).text =
                    entity.fullName
                itemView.findViewById<TextView>(R.id.tvName)
                    .setTypeface(itemView.findViewById<TextView>(R.id.tvName).typeface, Typeface.BOLD)
                itemView.findViewById<AppCompatImageView>(R.id.ivCheck).visibility =
                    if (entity.isSelect && isShowSelect) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): ExtRecyclerViewHolder {
        return BaseBottomSheetAdapter.OnlyTextVH(view)
    }

    override fun onBindContentViewHolder(
        holder: ExtRecyclerViewHolder,
        data: Member?,
        position: Int
    ) {
        // Null items bind nothing and get no new click listener.
        if (data == null) return
        try {
            val viewType = getItemViewType(position)
            // Each branch binds only when the holder class matches the type; either way the
            // listener is replaced, so a recycled row calls back with its current member.
            when (viewType) {
                EMemberType.MEMBER_ITEM.code -> {
                    if (holder is ChooseImplementerVH) {
                        holder.bindData(data, isShowSelect)
                    }
                    holder.itemView.setOnClickListener {
                        // When selectMember is null, tapping does nothing.
                        selectMember?.invoke(data)
                    }
                }
                EMemberType.MEMBER_NOTHING.code -> {
                    if (holder is ChooseNoOneVH) {
                        holder.bindData(data, isShowSelect)
                    }
                    holder.itemView.setOnClickListener {
                        selectMember?.invoke(data)
                    }
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onBindViewHolder(holder: ExtRecyclerViewHolder, position: Int) {
        try {
            val item = getItem(position)
            val viewType = getItemViewType(position)
            when (viewType) {
                EMemberType.MEMBER_ITEM.code -> {
                    // The cast relies on onCreateViewHolder having made the holder class that
                    // matches this code. A mismatch throws ClassCastException, which the catch
                    // below reports.
                    onBindContentViewHolder(holder as ChooseImplementerVH, item, position)
                }
                EMemberType.MEMBER_NOTHING.code -> {
                    onBindContentViewHolder(holder as ChooseNoOneVH, item, position)
                }

                else -> onBindContentViewHolder(holder as ChooseImplementerVH, item, position)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtRecyclerViewHolder {
        try {
            // Only the two known codes return from here. Any other code, or a failure while
            // inflating, falls through to the default full member row below.
            when (viewType) {
                EMemberType.MEMBER_ITEM.code -> {
                    return ChooseImplementerVH(
                        layoutInflater.inflate(
                            R.layout.item_member,
                            parent,
                            false
                        )
                    )
                }
                EMemberType.MEMBER_NOTHING.code -> {
                    return ChooseNoOneVH(
                        layoutInflater.inflate(
                            R.layout.item_no_member,
                            parent,
                            false
                        )
                    )
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return ChooseImplementerVH(
            layoutInflater.inflate(
                R.layout.item_member,
                parent,
                false
            )
        )
    }
}
