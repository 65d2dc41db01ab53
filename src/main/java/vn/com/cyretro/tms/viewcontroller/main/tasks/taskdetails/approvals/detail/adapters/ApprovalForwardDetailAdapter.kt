/*
 * Shows a list of project members as rows with an avatar, a bold name, an email, a check icon and
 * an optional extra line, and passes taps to a listener. Rows are inflated from item_member2, and
 * onBindViewHolder fills each one from mData by looking its views up directly. The ivCheck field
 * is shared by all rows, so a tap hides the icon of the row tapped before it.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.project.member.Member

class ApprovalForwardDetailAdapter(context: Context, val listener: IOnClickItemListener) :
    BaseListAdapter<Member, ApprovalForwardDetailAdapter.ViewHolder>(context) {
    /**
     * Check icon of the row tapped most recently; null until the first tap.
     */
    private var ivCheck: AppCompatImageView? = null
    override fun getFilter(): Filter {
        TODO("Not yet implemented")
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(k: ViewHolder, i: Int) {
        try {
            var member = mData[i]
            k.itemView.apply {
                findViewById<AvatarView>(R.id.avAvatar)
                    .setTextAvatar(member.fullName, MISACommon.getUserAvatarColor(Member(userID = member.userID, avatarColor = member.avatarColor),context))
                    .setAvatarFromId(member.userID)
                findViewById<TextView>(R.id.tvNameChooseImplementer).text = member.fullName
                findViewById<TextView>(R.id.tvNameChooseImplementer).setTypeface(findViewById<TextView>(R.id.tvNameChooseImplementer).typeface, Typeface.BOLD)
                findViewById<TextView>(R.id.tvEmail).text = member.email
                // The initial check state comes from member.isSelect, not from ivCheck.
                findViewById<AppCompatImageView>(R.id.ivCheck).visibility = if(member.isSelect) View.VISIBLE else View.GONE
                val gender: String?
                gender = if(member.isUseJobPositionNameToDisplay) {
                    member.jobPositionName
                }else {
                    member.organizationUnitName
                }

                // A null or empty value hides tvBonusInfo, so an empty line takes no space.
                if (gender.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tvBonusInfo).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tvBonusInfo).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvBonusInfo).text = gender
                }
                // Notify the listener first, then hide the previous row's icon, show this row's
                // icon and remember it.
                this.setOnClickListener {
                    listener.onCLickItemListener(member)
                    ivCheck?.visibility = View.GONE
                    findViewById<AppCompatImageView>(R.id.ivCheck).visibility = View.VISIBLE
                    ivCheck = findViewById<AppCompatImageView>(R.id.ivCheck)
                }
            }
        } catch (e: Exception) {
            // Any failure while binding is handed to handleException, which can leave the row only
            // partly filled.
            MISACommon.handleException(e)
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_member2, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * Its overrides are empty because onBindViewHolder does all the binding.
     */
    class ViewHolder(itemView: View) : BaseViewHolder<Member>(itemView) {
        override fun findViewByID(itemView: View) {
        }

        override fun binData(entity: Member, position: Int) {

        }
    }

    interface IOnClickItemListener {
        fun onCLickItemListener(member: Member)
    }
}
