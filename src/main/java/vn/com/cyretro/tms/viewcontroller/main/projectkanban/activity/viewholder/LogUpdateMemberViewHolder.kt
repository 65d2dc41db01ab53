package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.chinalwb.are.android.inner.Html
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.image.CircleImageView
import vn.com.cyretro.tms.entity.enums.EActivity
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem
import vn.com.cyretro.tms.extension.toDate

class LogUpdateMemberViewHolder(itemView: View) :
    BaseViewHolder<PageLogDataItem>(itemView) {
    override fun binData(entity: PageLogDataItem, position: Int) {
        try {
            itemView.findViewById<TextView>(R.id.tvTitle).text = Html.fromHtml(
                entity.action?.let {
                    EActivity.valueOf(EActivity.CREATE_TASK.name).getLogAction(
                        itemView.context,
                        it,
                        entity
                    )
                },
                0
            )
            itemView.findViewById<TextView>(R.id.tvTime).text = entity.logTime?.toDate("dd/MM/yyyy HH:mm")
            itemView.findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromId(entity.userID)
            itemView.findViewById<CircleImageView>(R.id.ivNew).visibility =
                if (entity.isRead == 0) View.VISIBLE else View.INVISIBLE
            itemView.findViewById<TextView>(R.id.tvName).text = entity.valueArrayUser?.get(0)?.fullName
            itemView.findViewById<TextView>(R.id.tvEmail).text = entity.valueArrayUser?.get(0)?.email
            itemView.findViewById<AvatarView>(R.id.avAvatar).setAvatarFromId(entity.valueArrayUser?.get(0)?.userID)
            itemView.findViewById<TextView>(R.id.tvOldRole).text = entity.valueArrayUser?.get(0)?.OldRoleName
            itemView.findViewById<TextView>(R.id.tvNewRole).text = entity.valueArrayUser?.get(0)?.roleName
            itemView.findViewById<TextView>(R.id.tvOldRole).paintFlags =
                itemView.findViewById<TextView>(R.id.tvOldRole).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun findViewByID(itemView: View) {

    }
}
