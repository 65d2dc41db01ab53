/*
 * Shows tasks from mData as numbered rows with the task name, a project label and the end date.
 * Tapping a row passes the task's ID to consumer. All binding happens in onBindViewHolder, and the
 * ViewHolder's own hooks do nothing. Any exception while binding goes to the common handler, and
 * the row is left as it was.
 */
package vn.com.cyretro.tms.viewcontroller.main.notifications.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import kotlinx.android.synthetic.main.item_show_all_task_remind_deadline.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.notification.TaskEntity
import vn.com.cyretro.tms.utils.DateTimeUtil

class ShowAllTaskRemindAdapter(context: Context, val consumer: (taskId: Int?) -> Unit) : BaseListAdapter<TaskEntity, ShowAllTaskRemindAdapter.ViewHolder>(context) {

    override fun getFilter(): Filter {
        TODO("Not yet implemented")
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // A null list or a null element makes this cast throw. The catch below handles it, and
            // the row is not bound.
            val item = mData?.get(position) as TaskEntity

            holder.itemView.apply {
                // Numbers start at one: position 0 with name "Report" shows "1. Report". A null
                // name shows just "1. ".
                tvTaskName.text = "${position + 1}. ${item.taskName ?: ""}"
                tvDepartmentName.text = "${context.getString(R.string.project_remind)} ${item.projectName ?: ""}"

                //deadline
                tvDeadline.text = item.endDate?.let { DateTimeUtil.convertDateTime(it, "dd/MM HH:mm") }

                // Sends only taskID, which may be null, so the receiver must look up the task
                // itself.
                setOnClickListener {
                    MISACommon.disableView(it)
                    consumer.invoke(item.taskID)
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_show_all_task_remind_deadline, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * Both overrides are empty because the adapter sets the row views directly.
     */
    class ViewHolder(itemView: View) : BaseViewHolder<TaskEntity>(itemView) {
        override fun findViewByID(itemView: View) {
            // do nothing
        }

        override fun binData(item: TaskEntity, position: Int) {
            // do nothing
        }

    }
}
