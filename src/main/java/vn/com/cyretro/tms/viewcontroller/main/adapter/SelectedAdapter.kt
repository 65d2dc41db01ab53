/*
 * Shows a list of chosen members, each with an avatar and an optional first name. A member without
 * a full name gets an email-based text avatar instead of a photo. The delete icon hands that
 * member to consumer, and tapping the row opens a mail popup. setNewData replaces the whole list
 * and redraws every row.
 */
package vn.com.cyretro.tms.viewcontroller.main.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_preview_member.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.viewcontroller.main.dialogs.MailListPopup

/**
 * list is the caller's own ArrayList object, so changes from setNewData are visible through the
 * caller's reference too.
 */
class SelectedAdapter(
    val list: ArrayList<Member>,
    val consumer: ((Member) -> Unit),
) :
    RecyclerView.Adapter<SelectedAdapter.ViewHolder>() {


    override fun getItemCount(): Int = list.size

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(items: ArrayList<Member>?) {
        // Passing this same list as items empties it, because clear runs before addAll copies
        // anything; passing null also leaves the list empty.
        this.list.clear()
        this.list.addAll(items ?: arrayListOf())
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val item = list[position]
            holder.itemView.run {
                if (item.fullName == null) {
                    av.setTextAvatar(
                        item.email?.substring(0, 2)?.uppercase(), "#f0f2f5", false
                    )
                    av.tvTextAvatar.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.textBlack
                        )
                    )
                    // The name label is hidden when only the email is known.
                    tvName.visibility = View.GONE
                } else {
                    av.setAvatarFromUrl(MISACommon.getLinkAvatar(item.userID))
                    tvName.visibility = View.VISIBLE
                    tvName.text = MISACommon.getFirstName(item.fullName)
                }
                // Listeners are set again on every bind so that a recycled view acts on its
                // current member, not on an earlier one.
                imgDelete.setOnClickListener {
                    consumer.invoke(item)
                }
                holder.itemView.setOnClickListener {
                    // The popup opens only for members with a non-empty email and is anchored
                    // below the tapped row.
                    if (item.email?.isNotEmpty() == true && context != null) {
                        MailListPopup(
                            context,
                            item.email ?: "",
                        ).showAsDropDown(holder.itemView)
                    }
                }
            }
        } catch (e: Exception) {
            // An exception stops binding midway, so the row keeps whatever was set before it.
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_preview_member, parent, false)
        )
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
