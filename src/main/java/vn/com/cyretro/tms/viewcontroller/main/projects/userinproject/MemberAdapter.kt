/*
 * Shows a project's members as swipeable RecyclerView rows that reveal decentralize and delete
 * actions. The adapter reads users from the list passed in and binds each one into a Viewholder,
 * which fills in the name, email, avatar, role and an optional info line. For each row it decides
 * whether swiping is allowed, using the project's edit permission and the member's admin status.
 * Taps on the revealed actions go to the CallBack.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.userinproject

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.enums.ProjectPermissionEnum
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.viewcontroller.main.projects.projectinformation.bottomsheet.EMemberRoleValue

/**
 * The list is held by reference, and the positions given to the callback index into it.
 */
class MemberAdapter(private var listMember: ArrayList<User>) :
    RecyclerSwipeAdapter<MemberAdapter.Viewholder>() {
    /**
     * Read on every bind for its project id; while it is null, the permission check receives a
     * null id.
     */
    var project: Project? = null
    /**
     * Must be set before any decentralize or delete tap, since the click listeners call it at tap
     * time rather than during binding.
     */
    lateinit var callback : CallBack

    override fun getItemCount(): Int {
        return listMember.size
    }

    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        try {
            val data = listMember[position]
            // The position passed to the callback is the one captured at this bind.
            holder.itemView.findViewById<TextView>(R.id.tvDecentralize).setOnClickListener {
                callback.onDecentralize(data, position)
            }
            holder.itemView.findViewById<TextView>(R.id.tvDelete).setOnClickListener {
                callback.onDelete(position)
            }
            // Lets the swipe library's item manager track this row's open state by position, so a
            // recycled view opens or closes to match its new row.
            mItemManger.bindView(holder.itemView, position)

            holder.swipe.addSwipeListener(object : SwipeLayout.SwipeListener {
                override fun onStartOpen(layout: SwipeLayout?) {
                    // Nothing
                }

                override fun onOpen(layout: SwipeLayout?) {
                    // Nothing
                }

                override fun onStartClose(layout: SwipeLayout?) {
                    // Nothing
                }

                override fun onClose(layout: SwipeLayout?) {
                    // Nothing
                }

                override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {
                    // Nothing
                }

                override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {
                    // Nothing
                }
            })
            // Only non-admin members other than the current user can be swiped, and only with edit permission
            if(MISACommon.hasProjectPermission(project?.projectID,ProjectPermissionEnum.EditProject)){
                // isAdmin is compared with both false and 0, so either a Boolean or a numeric flag
                // counts as non-admin; null, true or 1 falls to the else branch. Example: isAdmin
                // = 0 and a userID different from the cached user's enables swiping.
                if(data.isAdmin == false || data.isAdmin == 0){
                    holder.swipe.isSwipeEnabled = data.userID!=MISACommon.getCacheUser().userID
                }else{
                    holder.swipe.isSwipeEnabled = false
                }

            }else{
                holder.swipe.isSwipeEnabled = false
            }


            // Any exception in this method goes to handleException instead of propagating, which
            // can leave the row partly bound.
            holder.binData(data, position)

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Viewholder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_member_in_project, parent, false)
        return Viewholder(view)
    }



    /**
     * Its view fields are lateinit, so findViewByID must assign them before binData reads them.
     */
    class Viewholder(itemview: View) : BaseViewHolder<User>(itemview) {
        lateinit var tvName: TextView
        lateinit var tvEmail: TextView
        lateinit var aAvatarView: AvatarView
        lateinit var tvRole: TextView
        lateinit var tvDecentralize: TextView
        lateinit var tvDelete: TextView
        lateinit var swipe: SwipeLayout

        /**
         * Maps a role code to its title; null or any code other than the three listed gives an
         * empty string.
         */
        private fun getRoleName(context: Context, roleType: Int?): String {
            return when (roleType) {
                EMemberRoleValue.ADMIN.code -> EMemberRoleValue.ADMIN.getTitle(context)
                EMemberRoleValue.MEMBER.code -> {
                    EMemberRoleValue.MEMBER.getTitle(context)
                }
                EMemberRoleValue.LIMIT.code -> {
                    EMemberRoleValue.LIMIT.getTitle(context)
                }
                else -> ""
            }

        }

        override fun findViewByID(itemView: View) {
            try {
                tvName = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvName)
                tvEmail = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvEmail)
                aAvatarView = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.avAvatar)
                tvRole = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvRole)
                tvDecentralize = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvDecentralize)
                tvDelete = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvDelete)
                swipe = itemView.findViewById(R.id.swipe)
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }

        }

        override fun binData(entity: User, position: Int) {
            try {
                tvName.text = entity.fullName
                tvEmail.text = entity.email
                aAvatarView.setAvatarFromId(entity.userID)
                    .setTextAvatar(entity.fullName, entity.avatarColor)
                tvRole.text = entity.roleName
                // Example: with the flag true and jobPositionName null, the extra line is hidden
                // even when an organization unit name exists.
                val textInfo =
                    if (entity.isUseJobPositionNameToDisplay) entity.jobPositionName else entity.organizationUnitName

                // GONE removes the line from the layout, so a missing value leaves no blank gap.
                if (!textInfo.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.tvBonusInfo).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvBonusInfo).text = textInfo
                } else {
                    itemView.findViewById<TextView>(R.id.tvBonusInfo).visibility = View.GONE
                }
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }

        }
    }

    /**
     * Every row returns the same id, which the library uses to find the SwipeLayout inside each
     * item view.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe
    }

    interface CallBack {
        fun onDecentralize(user: User, position: Int)
        /**
         * Only the position is passed, so the receiver must look up the user in the list itself.
         */
        fun onDelete(position: Int)
    }


}
