/*
 * Shows one person's avatar, name, email and current role in a dialog, lists the given role areas
 * in a RecyclerView, and hands the chosen role area to IDialogCallback when confirm is tapped. The
 * person comes from the constructor Member unless the caller set user before the view is built;
 * only the user branch shows the limit option, project role labels and job position. currentRole
 * is first set to the first role area already marked checked, then replaced by each adapter click.
 * Confirm calls back only if currentRole was ever set, then dismisses; the cancel icon only
 * dismisses.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment

import android.graphics.Color
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.viewcontroller.department.adapter.RoleAreaAdapter
import vn.com.cyretro.tms.viewcontroller.main.projects.projectinformation.bottomsheet.EMemberRoleValue

class DecentralizeDialog(
    val entity: Member,
    val listRoleArea: ArrayList<RoleAreaEntity>?,
    val callback: IDialogCallback
) :
    BaseDialogFragment() {

    /**
     * onChangeRole runs at most once per confirm tap, with whichever role area was last selected.
     */
    interface IDialogCallback {
        fun onChangeRole(role: RoleAreaEntity)
    }
    private lateinit var roleAreaAdapter: RoleAreaAdapter
    /**
     * Stays uninitialized if no role area is checked and none is clicked, which is why both
     * confirm handlers test isInitialized first.
     */
    private lateinit var currentRole: RoleAreaEntity
    /**
     * Must be assigned before initView runs to take the user branch; null selects the Member
     * branch.
     */
    var user: User? = null
    override fun getLayoutWidth(): Int {
        // Multiplies before dividing so integer division keeps 80% of the width: 1080 px gives
        // 4320 / 5 = 864.
        return MISACommon.getScreenWidth(context!!) * 4 / 5
    }

    private val roleAreaListener = object : RoleAreaAdapter.ItemListener {
        override fun onClickItem(entity: RoleAreaEntity) {
            // Each click overwrites the preselected or previously clicked role, so the last click
            // wins.
            currentRole = entity
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_dicentralize
    }

    override fun initView(view: View) {
        try {
            if (user == null) {
                requireView().findViewById<AvatarView>(R.id.avAvatar).setTextAvatar(
                    entity.fullName,
                    entity.avatarColor
                )
                    .setAvatarFromUrl(entity.avatar)
                requireView().findViewById<TextView>(R.id.tvName)
                    .setText(entity.fullName)

                requireView().findViewById<TextView>(R.id.tvEmail)
                    .setText(entity.email)

                // The Member branch maps only admin and member codes, so the limit option is
                // hidden rather than left unchecked.
                requireView().findViewById<RadioButton>(R.id.rbLimit).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvLimit).visibility = View.GONE
                // A roleType matching neither code leaves the radio buttons as the layout defines
                // them.
                when (entity.roleType) {
                    EMemberRoleValue.ADMIN.code -> {
                        requireView().findViewById<RadioButton>(R.id.rbAdmin).isChecked = true
                    }
                    EMemberRoleValue.MEMBER.code -> {
                        requireView().findViewById<RadioButton>(R.id.rbMember).isChecked = true
                    }
                }
                //xu ly su kien
                requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
                    if (::currentRole.isInitialized) callback.onChangeRole(currentRole)
                    dismiss()
                }
            } else {
                // A malformed color string makes Color.parseColor throw, which lands in the outer
                // catch and skips the rest of initView.
                if (user!!.avatarColor != null) {
                    requireView().findViewById<AvatarView>(R.id.avAvatar)
                        .setAvatarFromId(user!!.userID)
                        .setTextAvatar(
                            user!!.fullName,
                            Color.parseColor(user!!.avatarColor)
                        )
                } else {
                    // With no stored color the text avatar falls back to red.
                    requireView().findViewById<AvatarView>(R.id.avAvatar)
                        .setAvatarFromId(user!!.userID)
                        .setTextAvatar(
                            user!!.fullName,
                            Color.RED
                        )
                }


                requireView().findViewById<TextView>(R.id.tvName)
                    .setText(user!!.fullName)

                requireView().findViewById<TextView>(R.id.tvEmail)
                    .setText(user!!.email)


                when (user!!.roleType) {
                    EMemberRoleValue.ADMIN.code -> {
                        requireView().findViewById<RadioButton>(R.id.rbAdmin).isChecked = true
                    }
                    EMemberRoleValue.MEMBER.code -> {
                        requireView().findViewById<RadioButton>(R.id.rbMember).isChecked = true

                    }
                    EMemberRoleValue.LIMIT.code -> {
                        requireView().findViewById<RadioButton>(R.id.rbLimit).isChecked = true
                    }
                }

                // Only the user branch swaps in the project-specific labels; the Member branch
                // keeps the layout's text.
                requireView().findViewById<TextView>(R.id.tvAdmin).setText(getString(R.string.project_admin))
                requireView().findViewById<TextView>(R.id.tvMember).setText(getString(R.string.project_member))
                requireView().findViewById<TextView>(R.id.tvLimit).setText(getString(R.string.project_limit))


                //xu ly su kien
                requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
                    if (::currentRole.isInitialized) callback.onChangeRole(currentRole)
                    dismiss()
                }
            }



            // Built after the branch setup, so currentRole from preselection below is already in
            // place before any click can replace it.
            roleAreaAdapter = RoleAreaAdapter(mActivity, roleAreaListener)
            requireView().findViewById<RecyclerView>(R.id.rcvRole)
                .layoutManager = LinearLayoutManager(mActivity)
            requireView().findViewById<RecyclerView>(R.id.rcvRole).adapter = roleAreaAdapter
            roleAreaAdapter.setNewData(listRoleArea)

            // Preselect the first role already marked as checked
            listRoleArea?.let {
                // return@let leaves the whole let block at the first checked role, so with [a
                // unchecked, b checked, c checked] currentRole becomes b.
                it.forEach { role ->
                    if (role.isCheck) {
                        currentRole = role
                        return@let
                    }
                }
            }

            // In the Member branch user is null, so isNullOrEmpty is true and the job position is
            // always hidden there.
            if (user?.jobPositionName.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tvJobPosition).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvJobPosition)
                    .setText(user?.jobPositionName)
                requireView().findViewById<TextView>(R.id.tvJobPosition).visibility = View.VISIBLE
            }
            // Runs last, so an exception earlier in initView leaves the cancel icon without a
            // listener.
            initListener()
        } catch (e: Exception) {
            // Any failure above aborts the remaining setup and leaves the dialog partly filled.
            MISACommon.handleException(e)
        }

    }

    private fun initListener() {
        try {
            // Cancelling never calls the callback, even if a role was already selected.
            requireView().findViewById<AppCompatImageView>(R.id.ivCancel)
                .setOnClickListener { dismiss() }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
