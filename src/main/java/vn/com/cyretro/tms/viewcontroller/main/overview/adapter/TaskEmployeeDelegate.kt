/*
 * Binds one employee row of a multitype list: it shows the assignee name, and in a horizontal bar
 * it draws coloured segments whose widths are in proportion to task counts, with a formatted
 * caption of those counts. onBindViewHolder resets the row and wires its click. It then posts
 * processView 500 ms later on the holder's own Handler, so the bar's measured size can be read.
 * processView picks the segments and the caption from the report mode given at construction.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.adapter

import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT
import androidx.core.text.HtmlCompat.fromHtml
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import kotlinx.android.synthetic.main.item_sum_task_employee.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EReportEmployeeOverview
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeEntity
import vn.com.cyretro.tms.extension.onClick

/**
 * The report mode fixed here applies to every row this binder draws. The consumer receives that
 * mode together with the clicked item.
 */
class TaskEmployeeDelegate(
    private var eReportEmployeeOverview: EReportEmployeeOverview,
    var consumer: (EReportEmployeeOverview, ReportEmployeeEntity) -> Unit
) : ItemViewBinder<ReportEmployeeEntity, TaskEmployeeDelegate.Holder>() {
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each row has its own Handler, so a pending delayed draw can be cancelled for this row
         * alone when the holder is rebound.
         */
        val handler = Handler()
    }
    
    override fun onBindViewHolder(holder: Holder, item: ReportEmployeeEntity) {
        try {
            val itemView = holder.itemView

            itemView.tvFullName.text = item.assigneeName

            var width = 0
            var height = 0

            // A recycled holder still holds the previous item's segments, so they are cleared
            // before anything new is drawn.
            itemView.lnProgress.removeAllViews()
            // This cancels a delayed draw still pending from an earlier bind of this holder;
            // without it, the old item's bar could be drawn into the reused row.
            holder.handler.removeCallbacksAndMessages(null)
            // The click is wired before the zero-task check, so rows with no tasks stay clickable.
            itemView.onClick {
                consumer(eReportEmployeeOverview, item)
            }

            // With zero tasks the bar stays empty and the caption is blanked. A null totalTask
            // does not stop here and is later treated as a divisor of 1.
            if (item.totalTask == 0) {
                itemView.tvCount.text = ""
                return
            }

            // Wait for the progress bar to be laid out before reading its size
            holder.handler.postDelayed({
                width = itemView.lnProgress.width
                height = itemView.lnProgress.height
                // The width and height are read only when the runnable runs. If the bar has not
                // been laid out by then, they are 0 and every segment gets zero width.
                processView(itemView, item, width, height)
            }, 500)

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun processView(itemView: View, item: ReportEmployeeEntity, width: Int, height: Int) {
        try {
            // This clears the bar again so that the segments added below are the only children.
            itemView.lnProgress.removeAllViews()

            // Modes not listed fall to the empty else branch, which adds no segments and leaves
            // tvCount unchanged.
            when (eReportEmployeeOverview) {
                EReportEmployeeOverview.ALL_TASK_BY_USER -> {
                    val viewDone = View(itemView.context)
                    viewDone.layoutParams =
                        LinearLayout.LayoutParams((item.finishDate ?: 0) * width / (item.totalTask ?: 1), height)
                    viewDone.setBackgroundColor(Color.parseColor("#35b345"))
                    itemView.lnProgress.addView(viewDone)
                    val viewUnDone = View(itemView.context)
                    viewUnDone.layoutParams =
                        LinearLayout.LayoutParams(width * (item.unFinishDate ?: 0) / (item.totalTask ?: 1), height)
                    viewUnDone.setBackgroundColor(Color.parseColor("#8da3a6"))
                    itemView.lnProgress.addView(viewUnDone)
                    // The string resource is filled with the two counts and then parsed as compact
                    // HTML, so any markup in the resource styles the caption.
                    itemView.tvCount.text = fromHtml(
                        itemView.context.getString(
                            R.string.count_task_all_task_by_user,
                            item.finishDate, item.unFinishDate
                        ),
                        FROM_HTML_MODE_COMPACT
                    )
                }

                // This draws three segments in order (before done, done, done late), each as its
                // share of totalTask. The remainder of the bar stays empty if the three do not add
                // up to the total.
                EReportEmployeeOverview.TASK_DONE_BY_USER -> {
                    val viewBeforeDone = View(itemView.context)
                    viewBeforeDone.layoutParams =
                        LinearLayout.LayoutParams(
                            (item.beforeDoneFinishDate ?: 0) * width / (item.totalTask ?: 1),
                            height
                        )
                    viewBeforeDone.setBackgroundColor(Color.parseColor("#36c5ab"))
                    itemView.lnProgress.addView(viewBeforeDone)
                    val viewDone = View(itemView.context)
                    viewDone.layoutParams =
                        LinearLayout.LayoutParams((item.doneFinishDate ?: 0) * width / (item.totalTask ?: 1), height)
                    viewDone.setBackgroundColor(Color.parseColor("#35b345"))
                    itemView.lnProgress.addView(viewDone)
                    val viewDoneButLate = View(itemView.context)
                    viewDoneButLate.layoutParams =
                        LinearLayout.LayoutParams(width * (item.doneOutOfDate ?: 0) / (item.totalTask ?: 1), height)
                    viewDoneButLate.setBackgroundColor(Color.parseColor("#a4cf30"))
                    itemView.lnProgress.addView(viewDoneButLate)
                    itemView.tvCount.text = fromHtml(
                        itemView.context.getString(
                            R.string.count_task_done_task_by_user,
                            item.beforeDoneFinishDate, item.doneFinishDate,
                            item.doneOutOfDate
                        ),
                        FROM_HTML_MODE_COMPACT
                    )
                }

                // This draws two segments, not done and not done but late. Each one's width is its
                // count times width divided by totalTask.
                EReportEmployeeOverview.UN_DONE_TASK_BY_USER -> {
                    val viewNotDone = View(itemView.context)
                    viewNotDone.layoutParams =
                        LinearLayout.LayoutParams((item.notDoneDate ?: 0) * width / (item.totalTask ?: 1), height)
                    viewNotDone.setBackgroundColor(Color.parseColor("#8da3a6"))
                    itemView.lnProgress.addView(viewNotDone)
                    val viewNotDoneButLate = View(itemView.context)
                    viewNotDoneButLate.layoutParams =
                        LinearLayout.LayoutParams(width * (item.notDoneOutDate ?: 0) / (item.totalTask ?: 1), height)
                    viewNotDoneButLate.setBackgroundColor(Color.parseColor("#ff6566"))
                    itemView.lnProgress.addView(viewNotDoneButLate)
                    itemView.tvCount.text =
                        fromHtml(
                            itemView.context.getString(
                                R.string.count_task_un_done_task_by_user,
                                item.notDoneDate, item.notDoneOutDate
                            ), FROM_HTML_MODE_COMPACT
                        )
                }

                else -> {
                }
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.item_sum_task_employee, parent, false)
        return Holder(view)
    }

}
