/*
 * Fills one activity-log row describing a task moved between projects. The title is built as HTML
 * from the numeric action, and the entry's JSON value is parsed into a Project that supplies the
 * task, column and project names plus the tinted icon. Views are looked up on every bind because
 * findViewByID is left empty. Any exception goes to handleException and leaves the remaining views
 * as they were.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.image.CircleImageView
import vn.com.cyretro.tms.entity.enums.EActivity
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.toDate

class LogMoveTaskFromProjectOtherViewHolder(itemView: View) :
    BaseViewHolder<PageLogDataItem>(itemView) {
    override fun findViewByID(itemView: View) {

    }


    override fun binData(entity: PageLogDataItem, position: Int) {
        try {
            itemView.findViewById<TextView>(R.id.tvTitle).text =
                Html.fromHtml(
                    entity.action?.toInt()?.let {
                        // The lookup always resolves to CREATE_TASK, so the wording is chosen only
                        // by the action number passed in.
                        EActivity.valueOf(EActivity.CREATE_TASK.name).getLogAction(
                            itemView.context,
                            it,
                            entity
                        )
                    }

                )
            itemView.findViewById<TextView>(R.id.tvTime).text = entity.logTime?.toDate("dd/MM/yyyy HH:mm")
            itemView.findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromId(entity.userID)
            // A null value leaves data null, so the task, column and project texts below are set
            // to null.
            val data = entity.value?.let {
                MISACommon.convertJsonToObject(it, Project::class.java)
            }
            var drawable: Drawable? =
                ContextCompat.getDrawable(itemView.context, R.drawable.circle_red)
            // Without a colour the red circle keeps its own tint; an unparseable colour throws
            // here and skips every later binding.
            if (data?.iconColor != null) {
                drawable?.setColorFilter(
                    Color.parseColor(data.iconColor),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            // Only the TransferJobs action reads as a move to; every other action reads as a move
            // from.
            if (entity.action == EActivity.TransferJobs.value) {
                itemView.findViewById<AppCompatTextView>(R.id.tvMoveTo).text = itemView.resources.getString(R.string.log_move_to_2)
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.tvMoveTo).text = itemView.resources.getString(R.string.log_move_from)
            }

            itemView.findViewById<AppCompatImageView>(R.id.ivIcon).background = drawable
            // The 5-pixel padding keeps the tinted circle visible around the icon Glide draws on
            // top.
            itemView.findViewById<AppCompatImageView>(R.id.ivIcon).setPadding(5, 5, 5, 5)
            itemView.findViewById<AppCompatTextView>(R.id.tvTaskName).text = data?.taskName
            itemView.findViewById<AppCompatTextView>(R.id.tvColumn).text = data?.kanbanName
            // With no icon, Glide gets a null model and shows the project placeholder.
            Glide.with(itemView.context).load(data?.icon?.let {
                MISACommon.getLinkIcon(it)
            }).placeholder(R.drawable.ic_project_24).into(itemView.findViewById<AppCompatImageView>(R.id.ivIcon))
            itemView.findViewById<AppCompatTextView>(R.id.tvProjectName).text = data?.projectName
            // Only an isRead of 0 shows the new marker; INVISIBLE keeps its space so the row
            // layout does not shift.
            itemView.findViewById<CircleImageView>(R.id.ivNew).visibility = if (entity.isRead != 0) View.INVISIBLE else View.VISIBLE
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


}
