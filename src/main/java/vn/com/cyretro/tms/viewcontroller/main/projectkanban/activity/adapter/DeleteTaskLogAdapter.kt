/*
 * Shows deleted-task log entries in a RecyclerView, with each task name drawn in red and struck
 * through. The adapter inflates an item_bottom_log_delete_task row per entry and passes the
 * matching DeleteTaskEntity to its view holder for styling. deleteTasks must be assigned before
 * the list is first laid out.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.kanban.log.DeleteTaskEntity

class DeleteTaskLogAdapter constructor(val context: Context) : RecyclerView.Adapter<DeleteTaskLogAdapter.DeleteTaskLogViewHolder>() {
  /**
   * If this is read before assignment, getItemCount throws UninitializedPropertyAccessException,
   * and nothing catches it there.
   */
  lateinit var deleteTasks: ArrayList<DeleteTaskEntity>

  override fun getItemCount(): Int {
    return deleteTasks.size
  }

  override fun onBindViewHolder(holder: DeleteTaskLogViewHolder, position: Int) {
    try {
        val item = deleteTasks[position]
        // An out-of-range position throws here and is handed to MISACommon.handleException, so the
        // recycled row keeps its old content.
        holder.binData(item, position)
    } catch (ex: Exception) {
      MISACommon.handleException(ex)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeleteTaskLogViewHolder {
    val view = LayoutInflater.from(context).inflate(R.layout.item_bottom_log_delete_task, parent, false)
    return DeleteTaskLogViewHolder(view)
  }
  class DeleteTaskLogViewHolder(itemView: View) : BaseViewHolder<DeleteTaskEntity>(itemView) {
    /**
     * Left empty because binData looks up tvDeleteTask on every bind.
     */
    override fun findViewByID(itemView: View) {}
    override fun binData(entity: DeleteTaskEntity, position: Int) {
        try {
            itemView.findViewById<TextView>(R.id.tvDeleteTask).text = entity.taskName
            // The OR keeps the existing paint flags and only adds strikethrough, so rebinding a
            // recycled row is harmless.
            itemView.findViewById<TextView>(R.id.tvDeleteTask).paintFlags =
                itemView.findViewById<TextView>(R.id.tvDeleteTask).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            itemView.findViewById<TextView>(R.id.tvDeleteTask).setTextColor(
                ContextCompat.getColor(
                    itemView.context, R.color.textRed
                )
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
  }
}
