/*
 * Renders a minimal log row: the actor's avatar, an HTML title from getLogAction on LeaveProject,
 * and the log time, which is written half a second after binding. This bind has no try/catch, so
 * exceptions reach the caller.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder

import android.os.Handler
import android.view.View
import android.widget.TextView
import com.chinalwb.are.android.inner.Html
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.enums.EActivity
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem
import vn.com.cyretro.tms.extension.toDate

class LogJustAvatarViewHolder(itemView: View) : BaseViewHolder<PageLogDataItem>(itemView) {
    override fun findViewByID(itemView: View) {
    }

    override fun binData(entity: PageLogDataItem, position: Int) {
        itemView.findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromId(entity.userID)
        itemView.findViewById<TextView>(R.id.tvTitle).text = Html.fromHtml(entity.action?.toInt()?.let {
            EActivity.valueOf(EActivity.LeaveProject.name).getLogAction(itemView.context, it, entity)
        })
        // Handler() binds to the calling thread's looper. Posted runnables are never cancelled, so
        // on quick rebinding they run in order and the last one's time stays.
        Handler().postDelayed({
            itemView.findViewById<TextView>(R.id.tvTime).text = entity.logTime?.toDate("dd/MM/yyyy HH:mm")
        }, 500)
    }
}
