/*
 * Binds one activity-log row about members being added: the log title, time, author avatar, unread
 * dot and a vertical list of the users in valueArrayUser. Each bind sets a new layout manager and
 * a new AddMemberAdapter on rvMember, so no list from a recycled row carries over.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chinalwb.are.android.inner.Html

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.image.CircleImageView
import vn.com.cyretro.tms.entity.enums.EActivity
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem
import vn.com.cyretro.tms.extension.toDate
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.adapter.AddMemberAdapter

class AddMemberViewHolder(itemView: View) : BaseViewHolder<PageLogDataItem>(itemView) {

    override fun findViewByID(itemView: View) {

    }

    override fun binData(entity: PageLogDataItem, position: Int) {
        try {
            itemView.apply {
                findViewById<RecyclerView>(R.id.rvMember).layoutManager = LinearLayoutManager(context)
                findViewById<RecyclerView>(R.id.rvMember).setHasFixedSize(true)

                val adapter = AddMemberAdapter(context)
                // With a null or empty valueArrayUser, the adapter keeps its own defaults and
                // pageLogDataItem stays unset.
                if (!entity.valueArrayUser.isNullOrEmpty()) {
                    adapter.members = (entity.valueArrayUser!!)
                    adapter.pageLogDataItem = entity
                }
                findViewById<RecyclerView>(R.id.rvMember).adapter = adapter

                val action: Int? = entity.action?.toInt()

                // The title always comes from the CREATE_TASK constant's getLogAction, which is
                // given the numeric action and the entry. A null action skips that call and hands
                // null to Html.fromHtml.
                findViewById<TextView>(R.id.tvTitle).text = action?.run { EActivity.valueOf(EActivity.CREATE_TASK.name).getLogAction(context, this, entity) }.run { Html.fromHtml(this) }

                findViewById<TextView>(R.id.tvTime).text = entity.logTime?.toDate("dd/MM/yyyy HH:mm")

                findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromId(entity.userID)

                // The dot shows only when isRead is present and equals 0. INVISIBLE keeps the
                // dot's space, so the row layout does not shift.
                findViewById<CircleImageView>(R.id.ivNew).visibility =
                    if (entity.isRead != null && entity.isRead!!.toInt() == 0) View.VISIBLE else View.INVISIBLE

            }


        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
