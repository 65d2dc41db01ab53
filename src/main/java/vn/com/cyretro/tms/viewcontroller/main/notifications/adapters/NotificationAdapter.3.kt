package vn.com.cyretro.tms.viewcontroller.main.notifications.adapters

import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible

import kotlinx.android.synthetic.main.item_notification.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.notification.EMarkImportance
import vn.com.cyretro.tms.entity.notification.NotificationEntity
import vn.com.cyretro.tms.entity.notification.NotificationRawDataEntity
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.utils.DateTimeUtil

class NotificationAdapter constructor(private val consumer: ((NotificationEntity?) -> Unit)?) : ExtRecyclerViewAdapter<NotificationEntity, NotificationAdapter.ViewHolder>() {
    var rawDataEntity: NotificationRawDataEntity? = null

    class ViewHolder(view: View) : ExtRecyclerViewHolder(view)

    override fun getLayoutContentId(): Int {
        return R.layout.item_notification
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: ViewHolder, data: NotificationEntity?, position: Int) {
        holder.itemView.let { itemView ->
            // Sender
            when (data?.senderID == null) {
                true -> {
                    itemView.avAvatar.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_select_assignto))
                }
                else -> {
                    itemView.avAvatar.setTextAvatar(data?.senderName,
                        MISACommon.getUserAvatarColor(Member(senderID = data?.senderID),
                            itemView.context))
                        .setAvatarFromId(data?.senderID)
                }
            }

            // Content
            if (data?.type == 2) {
                itemView.tvNotifyContent.text = HtmlCompat.fromHtml(getNotificationTypeGroupContent(data), HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else {
                itemView.tvNotifyContent.text = data?.let { getNotificationContent(it) }?.let {
                    HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY,)
                }
            }

            itemView.rlLayoutItem.isVisible = itemView.tvNotifyContent.text.toString().isNotEmpty()

            // HighLight important/urgent
            itemView.lnPrioritize.isVisible =rawDataEntity?.markImportance != null
            if (rawDataEntity?.markImportance.isNullOrEmpty()) rawDataEntity?.markImportance = "0"
            when(rawDataEntity?.markImportance?.toInt()) {
                EMarkImportance.ALL.value -> {
                    itemView.lnImportant.isVisible = true
                    itemView.lnUrgent.isVisible = true
                }
                EMarkImportance.Importance.value -> {
                    itemView.lnImportant.isVisible = true
                    itemView.lnUrgent.isVisible = false
                }
                EMarkImportance.URGENT.value -> {
                    itemView.lnImportant.isVisible = false
                    itemView.lnUrgent.isVisible = true
                }
                else -> {
                    itemView.lnImportant.isVisible = false
                    itemView.lnUrgent.isVisible = false
                }
            }

            // Create Date
            itemView.tvNotifyDate.text = DateTimeUtil.getTimeAgoLabel(itemView.context, data?.createdDate)

            // Highlight
            if (data?.isView == true) {
                itemView.rlLayoutItem.setBackgroundResource(R.drawable.bg_white_radius_border_medium_selector)
            } else {
                itemView.rlLayoutItem.setBackgroundResource(R.drawable.bg_blue_light_radius_medium_selector)
            }

            // check row has view see change
            itemView.ivImportant.setColorFilter(if (data?.isView == true) {
                ContextCompat.getColor(itemView.context, R.color.textGray)
            } else {
                Color.parseColor("#fd612c")
            })
            itemView.ivUrgent.setColorFilter(if (data?.isView == true) {
                ContextCompat.getColor(itemView.context, R.color.textGray)
            } else {
                Color.parseColor("#e8384f")
            })

            itemView.tvUrgent.setTextColor(if (data?.isView == true) {
                ContextCompat.getColor(itemView.context, R.color.textGray)
            } else {
                Color.parseColor("#e8384f")
            })
            itemView.tvImportant.setTextColor(if (data?.isView == true) {
                ContextCompat.getColor(itemView.context, R.color.textGray)
            } else {
                Color.parseColor("#e8384f")
            })

            // CLICK
            itemView.setOnClickListener { view ->
                try {
                    MISACommon.disableView(view)
                    consumer?.invoke(data)
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
            }
        }
    }

}
