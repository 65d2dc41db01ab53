/*
 * Renders Member rows in a multitype RecyclerView list with an avatar, bold name, email, a check
 * mark and one optional line of extra info, and toggles selection on tap. bindData only reads the
 * item, while the click listener in onBindViewHolder changes it (isSelect, and sometimes state)
 * and then hands it to selectMember. The caller must set isSelectRelate, taskDetail and
 * isSelectImplementer before taps arrive, because the listener reads them at click time. The
 * listener does not rebind the row, so the check mark reflects the new isSelect only the next time
 * the row is bound.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.utils.AppPreferences

class MemberViewBinder(
    var isHandlerAll: Boolean? = false,
    var selectMember: ((Member) -> Unit)? = null
) : ItemViewBinder<Member, MemberViewBinder.ViewHolder>() {
    /**
     * Read once when the binder is created, so a later change to the cached user is not seen here.
     */
    val userLogin: User = AppPreferences.cacheUser
    /**
     * These flags are only tested with == true or == false, so leaving one null turns off the
     * branch that depends on it.
     */
    var isSelectImplementer: Boolean? = null
    var isSelectRelate: Boolean? = null
    var taskDetail: TaskDetailEntity? = null


    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bindData(item: Member) {
            try {
                // A set iconID takes priority. Otherwise a text avatar is drawn from fullName,
                // with its colour taken from a Member that holds only userID and avatarColor.
                if (item.iconID != null) {
                    itemView.findViewById<AvatarView>(R.id.avAvatar)
                        .setImageResource(item.iconID!!)
                } else {
                    itemView.findViewById<AvatarView>(R.id.avAvatar)
                        .setTextAvatar(
                            item.fullName, MISACommon.getUserAvatarColor(
                                Member(
                                    userID = item.userID,
                                    avatarColor = item.avatarColor
                                ), itemView.context
                            )
                        )
                        .setAvatarFromId(item.userID)

                }
                itemView.findViewById<TextView>(R.id.tvNameChooseImplementer).text =
                    item.fullName
                itemView.findViewById<TextView>(R.id.tvNameChooseImplementer)
                    .setTypeface(itemView.findViewById<TextView>(R.id.tvNameChooseImplementer).typeface, Typeface.BOLD)
                itemView.findViewById<TextView>(R.id.tvEmail).text =
                    item.email
                itemView.findViewById<AppCompatImageView>(R.id.ivCheck).isVisible =
                    item.isSelect
                // The flag picks a single source with no fallback. For example, if
                // isUseJobPositionNameToDisplay is true and jobPositionName is null, the line is
                // hidden even when organizationUnitName has a value.
                val bonusInfo =
                    if (item.isUseJobPositionNameToDisplay) item.jobPositionName else item.organizationUnitName
                if (bonusInfo.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.tvBonusInfo).gone()
                } else {
                    // Visibility is set back explicitly because a recycled row may have been
                    // hidden by an earlier item.
                    itemView.findViewById<TextView>(R.id.tvBonusInfo).isVisible =
                        true
                    itemView.findViewById<TextView>(R.id.tvBonusInfo).text =
                        bonusInfo
                }


            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, item: Member) {
        holder.bindData(item)
        holder.itemView.setOnClickListener {
            // The permission check runs only while picking related people for a known task. On
            // refusal the handler returns before the toggle, so the item stays unchanged and
            // selectMember is not called.
            if (isSelectRelate == true && taskDetail != null) {
                if (!MISACommon.hasTaskPermissionV2(
                        taskDetail!!,
                        TaskPermissionEnum.EditPeopleInvolved,
                        holder.itemView.context
                    )
                ) {
                    MISACommon.showToastError(
                        holder.itemView.context,
                        holder.itemView.context.getString(R.string.error_no_permission_for_task),
                        1
                    )
                    return@setOnClickListener
                }
            }

            item.isSelect = !item.isSelect
            // The state is written only when isSelectImplementer is exactly false. Selecting gives
            // 1 and deselecting gives 3, so tapping an unselected member sets isSelect true and
            // state 1.
            if (isSelectImplementer == false) {
                item.state = if (item.isSelect == true) 1 else 3
            }
            selectMember?.invoke(item)
        }
    }

    /**
     * The view is inflated with attachToRoot false, because RecyclerView attaches item views
     * itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_member2, parent, false))
}
