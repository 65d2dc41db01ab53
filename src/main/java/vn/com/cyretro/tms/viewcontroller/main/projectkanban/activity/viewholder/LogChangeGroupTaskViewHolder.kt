/*
 * Binds one activity-log row for a task moved between groups. The old group (from oldValue_2) and
 * the new group (from value_2) are each shown as an icon loaded with Glide on a coloured circle,
 * plus the group's columnName, with the old name struck through. The arrow and end section are
 * then made visible, and the title, time, author avatar and unread dot are filled as in the other
 * log rows.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.chinalwb.are.android.inner.Html

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.image.CircleImageView
import vn.com.cyretro.tms.entity.enums.EActivity
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem
import vn.com.cyretro.tms.extension.toDate

class LogChangeGroupTaskViewHolder(itemView: View) : BaseViewHolder<PageLogDataItem>(itemView) {

    override fun findViewByID(itemView: View) {

    }

    override fun binData(entity: PageLogDataItem, position: Int) {
        try {
            itemView.apply {

                // The icon URL comes from MISACommon.getLinkIcon only when icon is present;
                // otherwise Glide is given null.
                Glide.with(this.context).load(entity.oldValue_2?.icon?.let { MISACommon.getLinkIcon(it) })
                    .into(findViewById<AppCompatImageView>(R.id.ivIconOld))

                // A circle_red drawable is fetched separately for each side and tinted with
                // headerColor in SRC_ATOP mode, which keeps the circle's shape and replaces its
                // colour. Without a headerColor the circle keeps its own colour, and an
                // unparseable colour string throws into the catch below.
                val drawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.circle_red)
                if (entity.oldValue_2?.headerColor != null && drawable != null) {
                    drawable.setColorFilter(Color.parseColor(entity.oldValue_2?.headerColor), PorterDuff.Mode.SRC_ATOP)
                }
                findViewById<AppCompatImageView>(R.id.ivIconOld).background = drawable

                findViewById<TextView>(R.id.tvTextOld).text = entity.oldValue_2?.columnName

                // OR-ing adds the strike-through flag while keeping any paint flags already set.
                findViewById<TextView>(R.id.tvTextOld).paintFlags =
                    findViewById<TextView>(R.id.tvTextOld).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                Glide.with(context).load(entity.value_2?.icon?.let { MISACommon.getLinkIcon(it) })
                    .into(findViewById<AppCompatImageView>(R.id.ivIconNew))

                val drawableNew: Drawable? = ContextCompat.getDrawable(context, R.drawable.circle_red)
                if (entity.value_2?.headerColor != null && drawableNew != null) {
                    drawableNew.setColorFilter(Color.parseColor(entity.value_2?.headerColor), PorterDuff.Mode.SRC_ATOP)
                }

                findViewById<TextView>(R.id.tvTextNew).text = entity.value_2?.columnName

                findViewById<AppCompatImageView>(R.id.ivIconNew).background = drawableNew

                // These are set on every bind, so the arrow and end section show even when the
                // view is reused.
                findViewById<AppCompatImageView>(R.id.ivRight).isVisible = true
                findViewById<LinearLayout>(R.id.lnEnd).isVisible = true

                val action: Int? = entity.action?.toInt()
                findViewById<TextView>(R.id.tvTitle).text = action?.run { EActivity.valueOf(EActivity.CREATE_TASK.name).getLogAction(context, this, entity) }.run { Html.fromHtml(this) }

                findViewById<TextView>(R.id.tvTime).text = entity.logTime?.toDate("dd/MM/yyyy HH:mm")

                findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromId(entity.userID)

                findViewById<CircleImageView>(R.id.ivNew).visibility =
                    if (entity.isRead != null && entity.isRead!!.toInt() == 0) View.VISIBLE else View.INVISIBLE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
