/*
 * Renders an activity-log row made of an icon beside a text line, plus the shared title, time,
 * avatar and unread dot. binData picks one branch by the entry's action. A task-group automation
 * that was added or deleted takes its icon from setImageActionDetail and its text from the action
 * detail's description. A project restored from the bin shows the parsed project name, and an
 * automation lock toggle shows a lock or unlock state. Any other action is treated as a task-group
 * column with its own icon and header colour. Because the holder is recycled, each branch sets or
 * clears the icon styling and strike-through flag it relies on before the common fields are filled
 * in.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chinalwb.are.android.inner.Html
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.image.CircleImageView
import vn.com.cyretro.tms.entity.enums.EActivity
import vn.com.cyretro.tms.entity.kanban.ActionDetail
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.toDate

class LogIconTextViewHolder(itemView: View) : BaseViewHolder<PageLogDataItem>(itemView) {

    override fun findViewByID(itemView: View) {
    }

    override fun binData(entity: PageLogDataItem, position: Int) {
        try {
            // Every bind first resets the icon to a white tint with 5sdp padding on all sides. The
            // restore and lock branches later override this with a grey tint and zero padding, so
            // without this reset a recycled view would keep their styling.
            itemView.findViewById<AppCompatImageView>(R.id.ivIcon).setColorFilter(ContextCompat.getColor(itemView.context, R.color.white))
            itemView.findViewById<AppCompatImageView>(R.id.ivIcon).setPadding(itemView.resources.getDimensionPixelOffset(R.dimen._5sdp),
                itemView.resources.getDimensionPixelOffset(R.dimen._5sdp), itemView.resources.getDimensionPixelOffset(R.dimen._5sdp),
                itemView.resources.getDimensionPixelOffset(R.dimen._5sdp))
            if (entity.action == EActivity.ADDED_TASK_GROUP_AUTOMATION.value) {
                // The let block runs setImageActionDetail for its side effect and then yields the
                // description as the text. If value_2 or its action detail is null, the text
                // becomes null and the icon is left as it is.
                itemView.findViewById<TextView>(R.id.tvText).text = entity.value_2?.getActionDetail()?.let {
                    setImageActionDetail(it, itemView.findViewById(R.id.ivIcon))
                    entity.value_2?.getActionDetail()?.Description
                }
                // Assigning ANTI_ALIAS_FLAG alone drops any strike-through left over from a
                // deleted-automation row.
                itemView.findViewById<TextView>(R.id.tvText).paintFlags = Paint.ANTI_ALIAS_FLAG
            } else if (entity.action == EActivity.DELETE_TASK_GROUP_AUTOMATION.value) {
                itemView.findViewById<TextView>(R.id.tvText).text = entity.value_2?.getActionDetail()?.let {
                    setImageActionDetail(it, itemView.findViewById(R.id.ivIcon))
                    entity.value_2?.getActionDetail()?.Description
                }
                // OR adds strike-through while keeping the existing paint flags.
                itemView.findViewById<TextView>(R.id.tvText).paintFlags =
                    itemView.findViewById<TextView>(R.id.tvText).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else if (entity.action == EActivity.RestoreProjectFromBin.value) {
                // The entry's value holds the project as JSON. A null value yields a null project,
                // so the text is set to null.
                val project = entity.value?.let { MISACommon.convertJsonToObject(it, Project::class.java) }
                itemView.findViewById<AppCompatImageView>(R.id.ivIcon).setImageResource(R.drawable.ic_restore)
                itemView.findViewById<AppCompatImageView>(R.id.ivIcon).setColorFilter(ContextCompat.getColor(itemView.context, R.color.textGray))
                itemView.findViewById<AppCompatImageView>(R.id.ivIcon).setBackgroundColor(ContextCompat.getColor(itemView.context, android.R.color.transparent))
                itemView.findViewById<AppCompatImageView>(R.id.ivIcon).setPadding(0, 0, 0, 0)
                itemView.findViewById<TextView>(R.id.tvText).text = project?.projectName
            } else if (entity.action == EActivity.AutomationLock.value) {
                // Lock state is read by searching the string form of value for "true". A null
                // value becomes "null" and so counts as unlocked, as does any string that lacks
                // that word.
                itemView.findViewById<AppCompatImageView>(R.id.ivIcon).setImageResource(if (entity.value.toString().contains("true")) R.drawable.ic_lock else R.drawable.ic_unlock)
                itemView.findViewById<AppCompatImageView>(R.id.ivIcon).setColorFilter(ContextCompat.getColor(itemView.context, R.color.textGray))
                itemView.findViewById<AppCompatImageView>(R.id.ivIcon).setBackgroundColor(ContextCompat.getColor(itemView.context, android.R.color.transparent))
                itemView.findViewById<AppCompatImageView>(R.id.ivIcon).setPadding(0, 0, 0, 0)
                itemView.findViewById<TextView>(R.id.tvText).text = if (entity.value.toString().contains("true")) itemView.context.getString(R.string.process_lock) else itemView.context.getString(R.string.process_unlock)
            } else {
                // Fallback branch for column entries: the column's icon link is loaded into the
                // view, with a project placeholder.
                Glide.with(itemView.context).load(entity.value_2?.icon?.let { MISACommon.getLinkIcon(it) })
                    .placeholder(R.drawable.ic_project_24).into(itemView.findViewById<AppCompatImageView>(R.id.ivIcon))
                val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.circle_red)
                // The circle background is tinted with headerColor using SRC_ATOP. A string that
                // Color.parseColor cannot read throws, which jumps to the catch and skips the
                // title, time, avatar and dot below for that row.
                if (entity.value_2?.headerColor != null && drawable != null) {
                    drawable.setColorFilter(Color.parseColor(entity.value_2?.headerColor), PorterDuff.Mode.SRC_ATOP)
                }
                itemView.findViewById<AppCompatImageView>(R.id.ivIcon).background = drawable
                itemView.findViewById<TextView>(R.id.tvText).text = entity.value_2?.columnName
                // Within the column branch, only a deleted column is struck through; every other
                // column action resets the flags to anti-aliasing alone.
                if (entity.action == EActivity.DELETED_TASK_GROUP_COLUMN.value) {
                    itemView.findViewById<TextView>(R.id.tvText).paintFlags =
                        itemView.findViewById<TextView>(R.id.tvText).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    itemView.findViewById<TextView>(R.id.tvText).paintFlags = Paint.ANTI_ALIAS_FLAG
                }
            }
            // The title is built the same way in every branch: getLogAction is called on
            // CREATE_TASK with the entry's action as an Int, and the result is rendered from HTML.
            itemView.findViewById<TextView>(R.id.tvTitle).text = Html.fromHtml(entity.action?.toInt()?.let {
                EActivity.valueOf(EActivity.CREATE_TASK.name).getLogAction(itemView.context, it, entity)
            })
            itemView.findViewById<TextView>(R.id.tvTime).text = entity.logTime?.toDate("dd/MM/yyyy HH:mm")
            itemView.findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromId(entity.userID)
            itemView.findViewById<CircleImageView>(R.id.ivNew).visibility = if (entity.isRead == 0) View.VISIBLE else View.INVISIBLE
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Maps the action detail's type to a background drawable for the icon. A type that matches
     * none of the cases leaves the existing background untouched, and exceptions are handled here
     * so the caller still sets the text.
     */
    private fun setImageActionDetail(actionDetail: ActionDetail, ivIcon: AppCompatImageView) {
        try {
            when (actionDetail.type) {
                EActivity.CREATED_PROJECT.value -> {
                    ivIcon.setBackgroundResource(R.drawable.ic_automation_giaochonguoithuchien)
                }

                EActivity.UPDATED_PROJECT_NAME.value -> {
                    ivIcon.setBackgroundResource(R.drawable.ic_automation_chuyentrangthaicongviec)
                }

                EActivity.UPDATED_PROJECT_DESCRIPTION.value -> {
                    ivIcon.setBackgroundResource(R.drawable.ic_automation_guiyeucaupheduyet)
                }

                EActivity.UPDATED_PROJECT_DATE.value -> {
                    ivIcon.setBackgroundResource(R.drawable.ic_automation_ganthecongviec)
                }

                EActivity.ADDED_TASK_GROUP_COLUMN.value -> {
                    ivIcon.setBackgroundResource(R.drawable.ic_activity_progress_task)
                }

                EActivity.UPDATED_TASK_GROUP_COLUMN.value -> {
                    ivIcon.setBackgroundResource(R.drawable.ic_automation_taocongvieccon)
                }

                EActivity.DELETED_TASK_GROUP_COLUMN.value -> {
                    ivIcon.setBackgroundResource(R.drawable.ic_autokanban_duedate)
                }

                EActivity.ADDED_PROJECT_SETTING.value -> {
                    ivIcon.setBackgroundResource(R.drawable.ic_autokanban_checklist)
                }

                EActivity.ADDED_TASK_GROUP_AUTOMATION.value -> {
                    ivIcon.setBackgroundResource(R.drawable.ic_archive_24)
                }

                EActivity.ADD_MEMBER.value -> {
                    ivIcon.setBackgroundResource(R.drawable.ic_guimailtudong)
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
}
