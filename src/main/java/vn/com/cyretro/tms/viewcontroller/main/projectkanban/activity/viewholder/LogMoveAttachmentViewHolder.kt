/*
 * Binds one activity-log row that records attachments being moved. It fills the header (action
 * title, time and avatar) and then parses the entry's JSON `value` into a
 * `LogTransferAttachmentEntity`. From that it adds one text row per file to `lnContainer` and
 * feeds the related project or projects into a nested `RecyclerView` through the holder's own
 * `MultiTypeAdapter`. Any exception stops the binding at that step and goes to
 * `MISACommon.handleException`, so views after the failing step keep whatever they showed before.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.enums.EActivity
import vn.com.cyretro.tms.entity.kanban.log.LogTransferAttachmentEntity
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem
import vn.com.cyretro.tms.entity.kanban.log.ProjectLogEntity
import vn.com.cyretro.tms.extension.setupViewRecycler
import vn.com.cyretro.tms.extension.toDate

class LogMoveAttachmentViewHolder(itemView: View) : BaseViewHolder<PageLogDataItem>(itemView) {
    /**
     * Created once per holder and kept across binds; each bind replaces its items with the current
     * entry's projects.
     */
    val adapter: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * Left empty because `binData` looks up every view by id on each bind.
     */
    override fun findViewByID(itemView: View) {

    }


    override fun binData(entity: PageLogDataItem, position: Int) {
        try {
            // The title text comes from `getLogAction` on the `CREATE_TASK` constant, given the
            // numeric action and the whole entry; a non-numeric `action` makes `toInt` throw,
            // which the catch below handles.
            itemView.findViewById<TextView>(R.id.tvTitle).text =
                Html.fromHtml(
                    entity.action?.toInt()?.let {
                        EActivity.valueOf(EActivity.CREATE_TASK.name).getLogAction(
                            itemView.context,
                            it,
                            entity
                        )
                    }

                )
            // Formatted as day/month/year with a 24-hour clock.
            itemView.findViewById<TextView>(R.id.tvTime).text = entity.logTime?.toDate("dd/MM/yyyy HH:mm")
            itemView.findViewById<AvatarView>(R.id.ivAvatar).setAvatarFromId(entity.userID)
            // A null `value` leaves `data` null, so no file rows are added and the project list
            // ends up empty.
            val data = entity.value?.let {
                MISACommon.convertJsonToObject(it, LogTransferAttachmentEntity::class.java)
            }
            // Holders are recycled, so rows from the previously bound entry must be cleared before
            // this entry's files are appended.
            itemView.findViewById<LinearLayout>(R.id.lnContainer).removeAllViews()
            data?.listFiles?.forEach {
                // Inflated with no parent, so the root of `item_log_document_text` is used
                // directly as the row added to the container.
                val linearLayout: AppCompatTextView =
                    LayoutInflater.from(itemView.context)
                        .inflate(R.layout.item_log_document_text, null, false) as AppCompatTextView

                linearLayout.findViewById<AppCompatTextView>(R.id.tvDocument).text =
                    it.fileName
                itemView.findViewById<LinearLayout>(R.id.lnContainer).addView(
                    linearLayout

                )
            }

            // A single `project` takes priority; `listProject` is used only when `project` is
            // null. For example, with `project` set and three entries in `listProject`, only that
            // one project is shown.
            var listProject = arrayListOf<ProjectLogEntity>()
            when {
                data?.project != null -> {
                    listProject.add(data.project!!)
                }
                else -> {
                    listProject = data?.listProject ?: arrayListOf()
                }
            }
            itemView.findViewById<RecyclerView>(R.id.rcvData).setupViewRecycler(itemView.context)
            // The project row binder is registered before `items` is assigned, and the adapter is
            // attached after both.
            adapter.register(ProjectLogEntity::class.java, LogProjectTransferAttachmentViewHolder())
            adapter.items = listProject
            itemView.findViewById<RecyclerView>(R.id.rcvData).adapter = adapter
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


}
