/*
 * Binds the bottom button row of a department's task report, whose label and click action depend
 * on whether all projects are already shown. onBindViewHolder compares BottomButtonObject.size
 * with allDepartmentProject.size. When they are equal, the row shows collapse text and a click
 * calls collapseConsumer. Otherwise it shows a formatted "view more" label and a click calls
 * viewAllConsumer. Both callbacks get the holder's adapter position and the department ID, or 0
 * when the ID is null.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.bottomviewmore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chinalwb.are.android.inner.Html
import com.drakeet.multitype.ItemViewBinder

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon

class BottomButtonViewBinder(
    val collapseConsumer: (position: Int, taskID: Int) -> Unit,
    val viewAllConsumer: (position: Int, taskID: Int) -> Unit,


) : ItemViewBinder<BottomButtonObject, BottomButtonViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: BottomButtonObject) {
        try {
            holder.itemView.apply {
                // Example: with 5 projects, a size of 5 shows the collapse text, while a size of 3
                // fills view_more_task_report with 3 and renders it as HTML.
                when (item.size) {
                    item.allDepartmentProject.size -> {
                        findViewById<TextView>(R.id.tvViewAll).text =
                            context.getString(R.string.overview_collapse)
                    }
                    else -> {
                        findViewById<TextView>(R.id.tvViewAll).text =
                            Html.fromHtml(
                                String.format(
                                    context.getString(R.string.view_more_task_report),
                                    item.size
                                )
                            )
                    }
                }

                // The listener is replaced on every bind, so a recycled holder never keeps an
                // earlier item's callback.
                findViewById<TextView>(R.id.tvViewAll).setOnClickListener {
                    MISACommon.disableView(it)
                    // This repeats the label's test so that the action always matches the text
                    // shown.
                    if (item.size == item.allDepartmentProject.size) {
                        // adapterPosition is read when the click happens, not at bind time, so it
                        // follows later moves. It can be NO_POSITION while the row is being
                        // removed.
                        collapseConsumer.invoke(
                            holder.adapterPosition,
                            item.departmentID ?: 0
                        )
                    } else {
                        viewAllConsumer.invoke(
                            holder.adapterPosition,
                            item.departmentID ?: 0
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Errors during binding go to MISACommon.handleException instead of propagating out of
            // the adapter.
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_report_task_bottom_button, parent, false)

        return ViewHolder(root)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
