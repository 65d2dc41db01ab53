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
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem
import vn.com.cyretro.tms.extension.toDate

class LogUpdateProjectNameViewHolder(itemView: View) :
    BaseViewHolder<PageLogDataItem>(itemView) {
    override fun binData(entity: PageLogDataItem, position: Int) {
        try {
            itemView.findViewById<TextView>(R.id.tvOldProjectName).text = entity.oldValue
            itemView.findViewById<TextView>(R.id.tvNewProjectName).text = entity.newValue
            itemView.findViewById<TextView>(R.id.tvOldProjectName).paintFlags =
                itemView.findViewById<TextView>(R.id.tvOldProjectName).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            itemView.findViewById<TextView>(R.id.tvTitle).text =
                Html.fromHtml(itemView.context.getString(R.string.activity_update_project_date, entity.fullName))
            itemView.findViewById<TextView>(R.id.tvTime).text = entity.logTime?.toDate("dd/MM/yyyy HH:mm")
            itemView.findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromId(entity.userID)
            itemView.findViewById<CircleImageView>(R.id.ivNew).visibility =
                if (entity.isRead == 0) View.VISIBLE else View.INVISIBLE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun findViewByID(itemView: View) {

    }
}
