/*
 * Renders Member items as swipeable rows in the member-in-department list and forwards row actions
 * to the IItemCallback given at construction. The Viewholder's init block attaches click listeners
 * to tvDecentralize and tvDelete once. binData runs on every bind: it fills the name, email,
 * avatar, role and bonus text, and stores the member in itemView.tag. The listeners read that tag
 * and adapterPosition when clicked, so a recycled row reports whichever member was last bound to
 * it.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.drakeet.multitype.ItemViewBinder

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.SwipeMenuLayout
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.viewcontroller.main.projects.projectinformation.bottomsheet.EMemberRoleValue

class MemberInDepartBinder(val callback: IItemCallback): ItemViewBinder<Member, MemberInDepartBinder.Viewholder>() {

    override fun onBindViewHolder(holder: Viewholder, item: Member) {
        holder.binData(item,getPosition(holder))
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Viewholder {
        return Viewholder(inflater.inflate(R.layout.item_member_in_depart, parent, false))
    }

    /**
     * Inner so the click listeners can reach the binder's callback.
     */
    inner class Viewholder(itemView: View): BaseViewHolder<Member>(itemView){
        lateinit var tvEmail: TextView
        lateinit var tvName: TextView
        lateinit var avAvatar: AvatarView
        lateinit var tvRole: TextView
        lateinit var tvDecentralize: TextView
        lateinit var tvDelete: TextView
        lateinit var smMenuView: LinearLayout
        lateinit var smContentView: RelativeLayout
        lateinit var swMenuLayout:SwipeMenuLayout

        /**
         * If any lookup throws, the exception goes to MISACommon.handleException and the fields
         * after it stay unassigned.
         */
        override fun findViewByID(itemView: View) {
            try{
                tvEmail = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvEmail)
                tvName = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvName)
                avAvatar = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.avAvatar)
                tvRole = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvRole)
                tvDecentralize = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvDecentralize)
                tvDelete = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvDelete)
                smMenuView = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.smMenuView)
                smContentView = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.smContentView)
                swMenuLayout = itemView.findViewById(R.id.swMenuLayout)
            }catch (ex: Exception){
                MISACommon.handleException(ex)
            }
        }

        override fun binData(entity: Member, position: Int) {
            try{
                // Stored so the listeners set in init can fetch this row's current member when
                // clicked.
                itemView.tag = entity

                tvName.text = entity.fullName

                tvEmail.text = entity.email

                // The chained setTextAvatar gets the full name and the avatarColor parsed by
                // MISACommon.parseColor.
                avAvatar.setAvatarFromId(entity.userID)
                    .setTextAvatar(entity.fullName,MISACommon.parseColor(entity.avatarColor))


                tvRole.text = entity.roleName

                // Swipe stays on when roleType is null or differs from ADMIN.code. For example, a
                // row whose roleType equals ADMIN.code cannot be swiped open.
                swMenuLayout.setSwipeEnable(entity.roleType == null || entity.roleType!=EMemberRoleValue.ADMIN.code)

                // State 3 hides both the swipe menu and the row content
                if(entity.state == null || entity.state!=3){
                    smMenuView.visibility = View.VISIBLE
                    smContentView.visibility = View.VISIBLE
                }else{
                    smMenuView.visibility = View.GONE
                    smContentView.visibility = View.GONE
                }

                // Only a flag of exactly true picks jobPositionName; false or null falls back to
                // organizationUnitName.
                val bonusInfoStr = if(entity.isUseJobPositionNameToDisplay == true)entity.jobPositionName else entity.organizationUnitName

                // tvBonusInfo is shown only for non-null, non-empty text. It is hidden otherwise,
                // so a recycled row does not keep another member's text visible.
                if(!bonusInfoStr.isNullOrEmpty()){
                    itemView.findViewById<TextView>(R.id.tvBonusInfo).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvBonusInfo).text = bonusInfoStr
                }else{
                    itemView.findViewById<TextView>(R.id.tvBonusInfo).visibility = View.GONE
                }





            }catch (ex: Exception){
                MISACommon.handleException(ex)
            }
        }

        /**
         * Maps a role code to its EMemberRoleValue title; null or unmatched codes give an empty
         * string.
         */
        private fun getRoleName(context: Context, role:Int?): String? {
            return when (role) {
                EMemberRoleValue.ADMIN.code -> {
                    EMemberRoleValue.ADMIN.getTitle(context)
                }
                EMemberRoleValue.MEMBER.code -> {
                    EMemberRoleValue.MEMBER.getTitle(context)
                }
                EMemberRoleValue.LIMIT.code -> {
                    EMemberRoleValue.LIMIT.getTitle(context)
                }
                else -> {
                    ""
                }
            }
        }

        init{
            // The is-check skips the callback while the tag is still unset or holds something
            // other than a Member.
            itemView.findViewById<TextView>(R.id.tvDecentralize).setOnClickListener { _->
                if(itemView.tag is Member){
                    callback.onDecentralize(itemView.tag as Member,adapterPosition)
                }
            }
            // Only the position is passed, so the receiver must look up the member itself.
            itemView.findViewById<TextView>(R.id.tvDelete).setOnClickListener { _->
                callback.onDelete(adapterPosition)
            }
        }

    }

    /**
     * Receives row actions; the positions come from adapterPosition at click time.
     */
    interface IItemCallback{
        fun onDecentralize(member: Member,pos:Int)
        fun onDelete(pos:Int)
    }
}
