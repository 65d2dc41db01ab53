/*
 * Binds one project activity-log entry to a row with a body text, a time, an avatar, an unread
 * marker and an HTML title. binData picks the body text by checking the entry's action against
 * several EActivity values, parsing JSON payloads for the restore and file actions. It then sets
 * the time after a half-second delay and loads the avatar from the user ID. Leave-project entries
 * hide the body and unread marker, while every other entry shows them and gets its title from the
 * DELETE_TASK constant's getLogAction. Any exception during binding goes to
 * MISACommon.handleException, so a row can be left only partly filled.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder

import android.os.Handler
import android.view.View
import android.widget.TextView
import com.chinalwb.are.android.inner.Html
import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.image.CircleImageView
import vn.com.cyretro.tms.entity.enums.EActivity
import vn.com.cyretro.tms.entity.files.FileEntity
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.toDate

class LogSingleTextViewHolder(itemView: View) :
    BaseViewHolder<PageLogDataItem>(itemView) {
    /**
     * Views are looked up by ID on every bind. The action is tested against each case in order,
     * and an action matching none clears the body text so a reused row does not keep the previous
     * entry's text.
     */
    override fun binData(entity: PageLogDataItem, position: Int) {
        try {
            when {
                // Only the first element of valueArray gives the task name, and a null or empty
                // array gives an empty string.
                entity.action == EActivity.CREATE_TASK.value -> itemView.findViewById<TextView>(R.id.tvSingleText).text =
                    if (entity.valueArray.isNullOrEmpty()) "" else entity.valueArray?.get(0)?.taskName

                entity.action == EActivity.UPDATED_PROJECT_DESCRIPTION.value -> itemView.findViewById<TextView>(R.id.tvSingleText).text =
                    entity.newValue

                // Here value is a JSON array of tasks. Only the first task's name is shown, and a
                // null value or an empty list leaves the text null.
                entity.action == EActivity.RestoreTaskFromBin.value -> itemView.findViewById<TextView>(R.id.tvSingleText).text =
                    entity.value?.let {
                        MISACommon.convertJsonToList<TaskDetailEntity>(
                            it,
                            object : TypeToken<ArrayList<TaskDetailEntity>>() {}.type
                        )
                    }?.firstOrNull()?.taskName

                // Here value is parsed as a single JSON file object, not a list as in the delete
                // case below.
                entity.action == EActivity.InsertFileProject.value -> itemView.findViewById<TextView>(R.id.tvSingleText).text =
                    itemView.context.getString(
                        R.string.log_attachment_name,
                        entity.value?.let { MISACommon.convertJsonToObject(it, FileEntity::class.java) }?.fileName
                    )

                entity.action == EActivity.DeleteFileProject.value -> {
                    val s= StringBuilder()
                    val listAttachment = entity.value?.let {
                        MISACommon.convertJsonToList<FileEntity>(
                            it,
                            object : TypeToken<ArrayList<FileEntity>>() {}.type
                        )
                    }
                    // Each file adds a name line and an uploader line, with a blank line between
                    // files and no trailing newline after the last. For three files this gives two
                    // "\n\n" separators.
                    listAttachment?.forEachIndexed { index, fileEntity ->
                        s.apply {
                            if (index!=listAttachment.size-1){
                                append(itemView.context.getString(R.string.log_attachment_name, fileEntity.fileName))
                                append("\n")
                                append(itemView.context.getString(R.string.log_uploader_name, fileEntity.fullName))
                                append("\n\n")
                            }else{
                                append(itemView.context.getString(R.string.log_attachment_name, fileEntity.fileName))
                                append("\n")
                                append(itemView.context.getString(R.string.log_uploader_name, fileEntity.fullName))
                            }
                        }
                    }
                    itemView.findViewById<TextView>(R.id.tvSingleText).text = s
                }

                entity.action == EActivity.SettingUpdateProjectApprovalNo.value -> {
                    itemView.findViewById<TextView>(R.id.tvSingleText).text =
                        itemView.context.getString(R.string.log_project_setting_approval_content_no)
                }
                entity.action == EActivity.SettingUpdateProjectApprovalYes.value -> {
                    itemView.findViewById<TextView>(R.id.tvSingleText).text =
                        itemView.context.getString(R.string.log_project_setting_approval_content_yes)
                }

                else -> itemView.findViewById<TextView>(R.id.tvSingleText).text = ""
            }
            // The time is written 500 ms later through a Handler tied to the looper of the thread
            // that creates it, rather than during this bind.
            Handler().postDelayed({
                itemView.findViewById<TextView>(R.id.tvTime).text = entity.logTime?.toDate("dd/MM/yyyy HH:mm")
            }, 500)
            itemView.findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromId(entity.userID)
            // The branches below set this visibility again, and the leave-project branch overrides
            // it to INVISIBLE.
            itemView.findViewById<CircleImageView>(R.id.ivNew).visibility =
                if (entity.isRead == 0) View.VISIBLE else View.INVISIBLE
            // Both branches set body visibility explicitly because rows are reused for entries
            // with different actions.
            if (entity.action == EActivity.LeaveProject.value) {
                itemView.findViewById<CircleImageView>(R.id.ivNew).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.tvSingleText).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvTitle).text =
                    Html.fromHtml(
                        entity.action?.let {
                            // valueOf with LeaveProject's own name returns that same constant. The
                            // title comes from getLogAction, given the raw action and the whole
                            // entry.
                            EActivity.valueOf(EActivity.LeaveProject.name).getLogAction(
                                itemView.context,
                                it,
                                entity
                            )
                        }
                    )
            } else {
                itemView.findViewById<CircleImageView>(R.id.ivNew).visibility =
                    if (entity.isRead == 0) View.VISIBLE else View.INVISIBLE
                itemView.findViewById<TextView>(R.id.tvSingleText).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvTitle).text =
                    Html.fromHtml(
                        entity.action?.let {
                            // Every non-leave action builds its title through the DELETE_TASK
                            // constant, passing the entry's real action value and the entry
                            // itself.
                            EActivity.valueOf(EActivity.DELETE_TASK.name).getLogAction(
                                itemView.context,
                                it,
                                entity
                            )
                        }
                    )
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Left empty because binData looks up each view itself on every bind.
     */
    override fun findViewByID(itemView: View) {

    }
}
