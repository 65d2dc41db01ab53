/*
 * Shows a RecyclerView list of AddMemberEntity items. Entries of type 1 appear as section headers,
 * and all other entries appear as member rows with a name, email, text avatar and check mark. The
 * adapter reads and changes the caller's list in place and exposes that same list again through
 * data. What a member row does depends on isLongClick when the row is bound. When it is true, a
 * long press passes the entity, the whole list and its position to onLongClickHover. When it is
 * false, a tap toggles isSelect and redraws every row.
 */
package vn.com.cyretro.tms.viewcontroller.department.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.viewcontroller.department.addmember.AddMemberEntity

class AddRoleMemberAdapter(
    val context: Context,
    private val memberList: ArrayList<AddMemberEntity>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The listener lambda reads this only when the long press happens, so it must be assigned
     * before the first long press or that press throws.
     */
    lateinit var onLongClickHover: OnLongClickHover

    val data: ArrayList<AddMemberEntity>
        get() = memberList

    /**
     * Checked only inside onBindViewHolder, so a change applies just to rows bound after it.
     */
    var isLongClick = true

    override fun getItemCount(): Int {
        return memberList.size
    }

    override fun getItemViewType(position: Int): Int {
        val addMemberEntity = memberList[position]
        // Only type 1 becomes a header; any other value, including 0, renders as a member row.
        return if (addMemberEntity.type == 1) {
            ITEM_HEADER
        } else {
            ITEM_CONTENT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val addMemberEntity = memberList[position]
        when (getItemViewType(position)) {
            ITEM_HEADER -> {
                val headerViewHolder = holder as HeaderViewHolder
                headerViewHolder.binData(addMemberEntity, position)
            }

            ITEM_CONTENT -> {
                val contentViewHolder = holder as ContentViewHolder
                if (isLongClick) {
                    contentViewHolder.itemView.setOnLongClickListener {
                        // The position passed here is the one captured at bind time, together with
                        // the adapter's own backing list rather than a copy.
                        onLongClickHover.onLongClickHover(addMemberEntity, memberList, position)
                        // Returning false reports the long press as not consumed.
                        false
                    }
                } else {
                    contentViewHolder.itemView.setOnClickListener {
                        // Toggles the flag on the shared entity, so the caller's list sees the
                        // change too; notifyDataSetChanged then rebinds all rows so ivCheck
                        // follows it.
                        addMemberEntity.isSelect = !addMemberEntity.isSelect
                        notifyDataSetChanged()
                    }
                }

                contentViewHolder.binData(addMemberEntity, position)
            }
        }
    }

    /**
     * Any viewType other than ITEM_HEADER gets the member row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: BaseViewHolder<AddMemberEntity>
        when (viewType) {
            ITEM_HEADER -> {
                viewHolder = HeaderViewHolder(
                    LayoutInflater.from(
                        context
                    ).inflate(R.layout.item_add_member_header, parent, false)
                )
            }

            else -> {
                viewHolder = ContentViewHolder(
                    LayoutInflater.from(
                        context
                    ).inflate(R.layout.item_role_member_department, parent, false)
                )
            }
        }
        return viewHolder

    }

    class HeaderViewHolder(itemView: View) : BaseViewHolder<AddMemberEntity>(itemView) {
        lateinit var tvTitle: TextView
        override fun findViewByID(itemView: View) {
            try {
                // If lookup throws, the error goes to handleException and tvTitle stays unset, so
                // binData's access throws and is caught there as well.
                tvTitle = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvTitle)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun binData(entity: AddMemberEntity, position: Int) {
            try {
                tvTitle.setText(entity.title)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    class ContentViewHolder(itemView: View) : BaseViewHolder<AddMemberEntity>(itemView) {
        lateinit var aAvatarView: AvatarView
        lateinit var tvName: TextView
        lateinit var tvEmail: TextView
        lateinit var ivCheck: AppCompatImageView

        override fun findViewByID(itemView: View) {
            try {
                tvName = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvName)
                tvEmail = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvEmail)
                aAvatarView = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.avAvatar)
                ivCheck = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivCheck)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun binData(entity: AddMemberEntity, position: Int) {
            try {
                tvName.text = entity.name
                tvEmail.setText(entity.email)
                // The avatar text comes from the member's name, drawn with the textBlue colour
                // resource.
                aAvatarView.setTextAvatar(
                    entity.name,
                    R.color.textBlue
                )
                // Hidden when the entity is not selected, so a recycled view never keeps a stale
                // check mark.
                ivCheck.isVisible = entity.isSelect
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }
    /**
     * Implemented by the screen hosting the list; it receives the pressed entity, the live list
     * and its bound position.
     */
    interface OnLongClickHover {
        fun onLongClickHover(
            entity: AddMemberEntity,
            mData: ArrayList<AddMemberEntity>,
            position: Int
        )
    }
    companion object {
        /**
         * These values are what getItemViewType returns, and onCreateViewHolder and
         * onBindViewHolder use them to pick the holder class.
         */
        const val ITEM_HEADER = 0
        const val ITEM_CONTENT = 1
    }
}
