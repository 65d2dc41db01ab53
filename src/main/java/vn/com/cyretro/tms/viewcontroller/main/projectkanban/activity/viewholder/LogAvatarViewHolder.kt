/*
 * Binds one activity-log row that names a single affected user. It fills the log title, a relative
 * time label, the author avatar and the unread dot, then shows the first user of valueArrayUser
 * with avatar, name and email.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder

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
import vn.com.cyretro.tms.utils.DateTimeUtil

class LogAvatarViewHolder(itemView: View) : BaseViewHolder<PageLogDataItem>(itemView) {

    override fun findViewByID(itemView: View) {

    }

    override fun binData(entity: PageLogDataItem, position: Int) {
        try {
            itemView.apply {
                val action: Int? = entity.action?.toInt()
                findViewById<TextView>(R.id.tvTitle).text = action?.run { EActivity.valueOf(EActivity.CREATE_TASK.name).getLogAction(context, this, entity) }.run { Html.fromHtml(this) }

                // Unlike the rows that format logTime with a fixed pattern, this row asks
                // DateTimeUtil for a time-ago label built from the context and logTime.
                findViewById<TextView>(R.id.tvTime).text = context.let { DateTimeUtil.getTimeAgoLabel(it, entity.logTime) }

                findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromId(entity.userID)

                findViewById<CircleImageView>(R.id.ivNew).visibility =
                    if (entity.isRead != null && entity.isRead!!.toInt() == 0) View.VISIBLE else View.INVISIBLE

                // Only index 0 is read. A null valueArrayUser gives a null id, name and email, and
                // the avatar is overlaid with the ic_cancel_w_r check image.
                findViewById<AvatarView>(R.id.avAvatar).setAvatarFromId(entity.valueArrayUser?.get(0)?.userID)
                    .setImageCheck(R.drawable.ic_cancel_w_r)

                findViewById<TextView>(R.id.tvName).text = entity.valueArrayUser?.get(0)?.fullName

                findViewById<TextView>(R.id.tvEmail).text = entity.valueArrayUser?.get(0)?.email

            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
