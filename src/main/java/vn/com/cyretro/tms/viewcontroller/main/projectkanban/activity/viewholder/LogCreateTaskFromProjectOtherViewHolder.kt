/*
 * Binds an activity-log entry about a task moved between projects. The project data here is parsed
 * with MISACommon.convertJsonToObject from the JSON string in entity.value into a Project. That
 * Project supplies the task name, the kanban column, the project name, the icon and the icon
 * colour. The direction label depends only on whether the action is TransferJobs. Parsing and
 * binding share one try block, so any exception goes to MISACommon.handleException and stops the
 * rest of the bind.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder

import android.graphics.Color
import android.graphics.PorterDuff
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

class LogCreateTaskFromProjectOtherViewHolder(itemView: View) :
    BaseViewHolder<PageLogDataItem>(itemView) {
    override fun findViewByID(itemView: View) {
    }

    override fun binData(entity: PageLogDataItem, position: Int) {
        try {
            itemView.apply {
                findViewById<TextView>(R.id.tvTitle).text = Html.fromHtml(
                    entity.action?.toInt()?.let { action ->
                        EActivity.valueOf(EActivity.CREATE_TASK.name)
                            .getLogAction(context, action, entity)
                    }
                )
                findViewById<TextView>(R.id.tvTime).text =
                    entity.logTime?.toDate("dd/MM/yyyy HH:mm")
                findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromId(entity.userID)
                // If value is null, project is null. Every project-derived text is then set to
                // null, and the circle keeps the drawable's own colour.
                val project = entity.value?.let {
                    MISACommon.convertJsonToObject(it, Project::class.java)
                }
                val circle = ContextCompat.getDrawable(context, R.drawable.circle_red)
                project?.iconColor?.let { color ->
                    circle?.setColorFilter(
                        Color.parseColor(color),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }

                // TransferJobs shows the "move to" string; every other action shows the "move
                // from" string.
                if (entity.action == EActivity.TransferJobs.value) {
                    findViewById<AppCompatTextView>(R.id.tvMoveTo).text =
                        resources.getString(R.string.log_move_to_2)
                } else {
                    findViewById<AppCompatTextView>(R.id.tvMoveTo).text =
                        resources.getString(R.string.log_move_from)
                }
                findViewById<AppCompatImageView>(R.id.ivIcon).background = circle
                // setPadding takes raw pixels, so this 5-pixel inset between the circle and the
                // icon changes in visual size with screen density.
                findViewById<AppCompatImageView>(R.id.ivIcon).setPadding(5, 5, 5, 5)
                findViewById<AppCompatTextView>(R.id.tvTaskName).text =
                    project?.taskName
                findViewById<AppCompatTextView>(R.id.tvColumn).text =
                    project?.kanbanName
                // Glide sets the image content of ivIcon, so the tinted circle assigned above
                // stays behind it as the background. A missing project or icon hands Glide a null
                // model.
                Glide.with(context).load(
                    project?.let { value2 ->
                        value2.icon?.let { icon ->
                            MISACommon.getLinkIcon(icon)
                        }
                    }
                ).placeholder(R.drawable.ic_project_24)
                    .into(findViewById<AppCompatImageView>(R.id.ivIcon))
                findViewById<AppCompatTextView>(R.id.tvProjectName).text =
                    project?.projectName
                // The unread dot shows only for isRead 0; any other value, null included, hides it
                // with INVISIBLE.
                findViewById<CircleImageView>(R.id.ivNew).visibility =
                    if (entity.isRead == 0) View.VISIBLE else View.INVISIBLE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
