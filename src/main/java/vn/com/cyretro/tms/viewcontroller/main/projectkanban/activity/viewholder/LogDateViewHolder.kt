/*
 * Fills a reused list row for one date-change activity log entry from a PageLogDataItem. The flags
 * in value_2 decide which date title and date views show, the old and new values fill those views,
 * and then the author line, time, avatar and unread marker are set. Any exception thrown while
 * binding goes to a shared handler.
 */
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
import vn.com.cyretro.tms.utils.DateTimeUtil

class LogDateViewHolder(itemView: View) : BaseViewHolder<PageLogDataItem>(itemView) {
    /**
     * Views are looked up inside binData, so nothing is cached here.
     */
    override fun findViewByID(itemView: View) {
    }

    override fun binData(entity: PageLogDataItem, position: Int) {
        try {
            itemView.apply {
                // Both date views are made visible first because a recycled row may still have
                // GONE from an earlier entry; the branches below hide at most one.
                findViewById<TextView>(R.id.tvStartDate).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvEndDate).visibility = View.VISIBLE
                // A null start flag defers to the end flag: true shows the end-date title with
                // both values, anything else shows the start-date title and hides the new value.
                if (entity.value_2?.isUpdateStartDate == null) {
                    if (entity.value_2?.isUpdateEndDate == true) {
                        findViewById<TextView>(R.id.tvTitleDate).text =
                            context.getString(R.string.end_date)
                        findViewById<TextView>(R.id.tvEndDate).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tvTitleDate).text =
                            context.getString(R.string.start_date)
                        findViewById<TextView>(R.id.tvEndDate).visibility = View.GONE
                    }
                } else {
                    // A non-null start flag of false means an end-date change, so the old value is
                    // hidden.
                    if (entity.value_2?.isUpdateStartDate == true) {
                        findViewById<TextView>(R.id.tvTitleDate).text =
                            context.getString(R.string.start_date)
                        findViewById<TextView>(R.id.tvStartDate).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tvTitleDate).text =
                            context.getString(R.string.end_date)
                        findViewById<TextView>(R.id.tvStartDate).visibility = View.GONE
                    }
                }

                // The old value goes in tvStartDate and the new one in tvEndDate; a null or empty
                // value shows a dash.
                findViewById<TextView>(R.id.tvStartDate).text =
                    if (entity.oldValue.isNullOrEmpty()) "-" else DateTimeUtil.formatDateString(entity.oldValue)
                findViewById<TextView>(R.id.tvEndDate).text =
                    if (entity.newValue.isNullOrEmpty()) "-" else DateTimeUtil.formatDateString(entity.newValue)
                // the previous date is shown struck through
                findViewById<TextView>(R.id.tvStartDate).paintFlags =
                    findViewById<TextView>(R.id.tvStartDate).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                findViewById<TextView>(R.id.tvTitle).text = Html.fromHtml(
                    context.getString(R.string.activity_update_project_date, entity.fullName)
                )
                // With a null log time the text is set to null and nothing shows.
                findViewById<TextView>(R.id.tvTime).text =
                    entity.logTime?.toDate("dd/MM/yyyy HH:mm")
                findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromId(entity.userID)
                // INVISIBLE rather than GONE keeps the marker's space, so the row layout stays the
                // same for read and unread entries.
                findViewById<CircleImageView>(R.id.ivNew).visibility =
                    if (entity.isRead == 0) View.VISIBLE else View.INVISIBLE

            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
