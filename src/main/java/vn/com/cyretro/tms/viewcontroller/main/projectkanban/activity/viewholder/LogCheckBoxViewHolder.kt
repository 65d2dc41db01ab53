/*
 * Binds one activity-log entry about a project setting into a row. The row shows a title rendered
 * from HTML that EActivity builds, the formatted log time, the author's avatar, an unread dot, and
 * a checkbox whose checked state and label come from the entry. binData does all the work:
 * findViewByID is empty, so every view is looked up through itemView.findViewById on each bind.
 * Any exception is passed to MISACommon.handleException, and views already set by then keep their
 * new values.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder

import android.widget.CheckBox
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
import android.view.View

class LogCheckBoxViewHolder(itemView: View) : BaseViewHolder<PageLogDataItem>(itemView) {
    override fun findViewByID(itemView: View) {
    }

    override fun binData(entity: PageLogDataItem, position: Int) {
        try {
            itemView.apply {
                // The text is always built through the CREATE_TASK constant's getLogAction,
                // whatever the entry's action is. The numeric action is passed in as an argument,
                // so the wording depends on it. A null action hands null to fromHtml.
                findViewById<TextView>(R.id.tvTitle).text = Html.fromHtml(
                    entity.action?.toInt()?.let { action ->
                        EActivity.valueOf(EActivity.CREATE_TASK.name)
                            .getLogAction(context, action, entity)
                    }
                )
                findViewById<TextView>(R.id.tvTime).text =
                    entity.logTime?.toDate("dd/MM/yyyy HH:mm")
                findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromId(entity.userID)

                findViewById<CircleImageView>(R.id.ivNew).visibility =
                    if (entity.isRead == 0) View.VISIBLE else View.INVISIBLE
                // The box is checked only when the action equals ADDED_PROJECT_SETTING's value.
                // Every other action leaves it unchecked.
                findViewById<CheckBox>(R.id.ckbSetting).isChecked =
                    entity.action == EActivity.ADDED_PROJECT_SETTING.value
                // The flags are tested in this order, so the first true one picks the label. If
                // value_2 is null or all three flags are false or null, the label falls back to
                // the time-delay reason text.
                if (entity.value_2?.isAutoCompleteTask == true) {
                    findViewById<CheckBox>(R.id.ckbSetting).text =
                        context.getString(R.string.activity_setting_auto_compelte_task)
                } else if (entity.value_2?.isAutoProcessTask == true) {
                    findViewById<CheckBox>(R.id.ckbSetting).text =
                        context.getString(R.string.activity_setting_auto_progress_task)
                } else if (entity.value_2?.isDifferentKanbanChild == true) {
                    findViewById<CheckBox>(R.id.ckbSetting).text =
                        context.getString(R.string.activity_setting_is_different_kanban_child)
                } else {
                    findViewById<CheckBox>(R.id.ckbSetting).text =
                        context.getString(R.string.activity_setting_reason_time_delay)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
