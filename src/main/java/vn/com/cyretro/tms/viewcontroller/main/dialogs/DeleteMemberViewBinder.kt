/*
 * Binds Member rows with an avatar, a bold name, an email and a check icon, and toggles a member's
 * selection on tap. When isSelectRelate is true and taskDetail is set, a tap first checks the
 * EditPeopleInvolved permission and shows an error toast instead of toggling if it is missing.
 * After toggling, selectMember receives the changed member. The click handler does not redraw the
 * row, so the check icon changes only when the row is bound again.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.utils.AppPreferences

class DeleteMemberViewBinder(var selectMember: ((Member) -> Unit)? = null) :
    ItemViewBinder<Member, DeleteMemberViewBinder.ViewHolder>() {
    var taskDetail: TaskDetailEntity? = null
    /**
     * Both flags are nullable and their branches run only for an exact true or false, so null
     * skips both the permission check and the state update.
     */
    var isSelectRelate: Boolean? = null
    var isSelectImplementer: Boolean? = null

    val userLogin: User = AppPreferences.cacheUser

    override fun onBindViewHolder(holder: ViewHolder, item: Member) {
        holder.bindData(item)
        holder.itemView.setOnClickListener {
            if (isSelectRelate == true) {
                // Without taskDetail there is nothing to check, and the tap toggles normally.
                taskDetail?.let { task ->
                    if (!MISACommon.hasTaskPermissionV2(
                            task,
                            TaskPermissionEnum.EditPeopleInvolved, holder.itemView.context
                        )
                    ) {
                        MISACommon.showToastError(
                            holder.itemView.context,
                            holder.itemView.context.getString(R.string.error_no_permission_for_task),
                            Toast.LENGTH_LONG
                        )
                        return@setOnClickListener
                    }
                }
            }
            // This flips the flag in place on the Member object the list holds.
            item.isSelect = !item.isSelect
            // State follows the new selection: tapping an unselected member makes isSelect true
            // and state 1, and tapping again gives false and state 3.
            if (isSelectImplementer == false) {
                item.state = if (item.isSelect) {
                    1
                } else {
                    3
                }
            }
            this@DeleteMemberViewBinder.selectMember?.invoke(item)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.item_member_delete, parent, false
            )
        )
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(item: Member) {
            try {
                // A local icon resource takes precedence over the text avatar.
                if (item.iconID != null) {
                    itemView.findViewById<AvatarView>(
                        R.id.avAvatar
                    ).setImageResource(item.iconID!!)
                } else {
                    // The color is computed from a temporary Member carrying only userID and
                    // avatarColor, and setAvatarFromId is then applied with the same userID.
                    itemView.findViewById<AvatarView>(
                        R.id.avAvatar
                    ).setTextAvatar(
                        item.fullName, MISACommon.getUserAvatarColor(
                            Member(userID = item.userID, avatarColor = item.avatarColor), itemView.context
                        )
                    ).setAvatarFromId(
                        item.userID
                    )
                }
                itemView.findViewById<TextView>(R.id.tvNameChooseImplementer).text = item.fullName
                // This reapplies the view's current typeface with BOLD, so the name is bold
                // whatever style the layout gives it.
                itemView.findViewById<TextView>(R.id.tvNameChooseImplementer).setTypeface(
                    itemView.findViewById<TextView>(R.id.tvNameChooseImplementer).typeface,
                    Typeface.BOLD
                )
                itemView.findViewById<TextView>(R.id.tvEmail).text = item.email
                // The icon reflects isSelect only at bind time, so it follows a tap only after
                // this row is bound again.
                if (item.isSelect) {
                    itemView.findViewById<AppCompatImageView>(R.id.ivCheck)
                        .setImageResource(R.drawable.ic_checked_new)
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.ivCheck)
                        .setImageResource(R.drawable.ic_uncheck_new)
                }
                if (item.isUseJobPositionNameToDisplay) {
                    item.jobPositionName
                } else {
                    item.organizationUnitName
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }
}
