/*
 * Binds one overview card that reports tasks per employee. It picks legend colours, legend labels
 * and the title from the item's eTaskEmployee, then switches between the list and the no-data
 * layout. A nested RecyclerView shows at most five entries through a MultiTypeAdapter with a
 * TaskEmployeeDelegate. Taps on the setting icon, the title, the view-more link and each row are
 * passed to the ItemListener. Views are looked up again on every bind, and any exception is handed
 * to MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.adapter

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EReportEmployeeOverview
import vn.com.cyretro.tms.entity.overview.OverviewItemEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible

class OverviewTaskEmployeeViewHolder(itemView: View,private val listener:ListTaskTodayAdapter.ItemListener) : OverviewViewHolder(itemView){
    /**
     * Left empty because binData looks up each view by id every time it runs.
     */
    override fun findViewByID(itemView: View) {

    }

    override fun binData(b: OverviewItemEntity,position: Int) {
        try {
            // The third legend row is hidden first so that a recycled holder last bound as
            // TASK_DONE_BY_USER does not keep showing it; only that branch makes it visible again.
            itemView.findViewById<LinearLayout>(R.id.lnStatus3).gone()

            // A null filter sets the text to null, so the label shows blank; otherwise the
            // filter's title is read as a string resource id.
            itemView.findViewById<AppCompatTextView>(R.id.tvFilter).text = b.filterReportEmployee?.let { itemView.context.getString(it.title) }
            // When eTaskEmployee matches no branch, the colours, legend labels and title stay as
            // an earlier bind of this recycled view left them.
            when (b.eTaskEmployee) {
                EReportEmployeeOverview.TASK_DONE_BY_USER -> {
                    itemView.findViewById<CardView>(R.id.cardStatus1).setCardBackgroundColor(Color.parseColor("#36c5ab"))
                    itemView.findViewById<CardView>(R.id.cardStatus2).setCardBackgroundColor(Color.parseColor("#35b345"))
                    itemView.findViewById<CardView>(R.id.cardStatus3).setCardBackgroundColor(Color.parseColor("#a4cf30"))
                    itemView.findViewById<AppCompatTextView>(R.id.tvStatus1).text = itemView.context.getString(R.string.status_completed_before)
                    itemView.findViewById<AppCompatTextView>(R.id.tvStatus2).text = itemView.context.getString(R.string.piechart_desc_1)
                    itemView.findViewById<AppCompatTextView>(R.id.tvStatus3).text = itemView.context.getString(R.string.piechart_desc_2)
                    itemView.findViewById<LinearLayout>(R.id.lnStatus3).visible()
                    itemView.findViewById<AppCompatTextView>(R.id.tvTitle).text = itemView.context.getString(R.string.sum_done_task)
                }
                // Only two legend entries are filled here, and lnStatus3 stays hidden from the
                // reset above.
                EReportEmployeeOverview.UN_DONE_TASK_BY_USER -> {
                    itemView.findViewById<CardView>(R.id.cardStatus1).setCardBackgroundColor(Color.parseColor("#8da3a6"))
                    itemView.findViewById<CardView>(R.id.cardStatus2).setCardBackgroundColor(Color.parseColor("#ff6566"))
                    itemView.findViewById<AppCompatTextView>(R.id.tvStatus1).text = itemView.context.getString(R.string.status_uncompleted)
                    itemView.findViewById<AppCompatTextView>(R.id.tvStatus2).text = itemView.context.getString(R.string.piechart_desc_5)
                    itemView.findViewById<AppCompatTextView>(R.id.tvTitle).text = itemView.context.getString(R.string.sum_un_done_task)
                }
                EReportEmployeeOverview.ALL_TASK_BY_USER -> {
                    itemView.findViewById<CardView>(R.id.cardStatus1).setCardBackgroundColor(Color.parseColor("#35b345"))
                    itemView.findViewById<CardView>(R.id.cardStatus2).setCardBackgroundColor(Color.parseColor("#8da3a6"))
                    itemView.findViewById<AppCompatTextView>(R.id.tvStatus1).text = itemView.context.getString(R.string.finish)
                    itemView.findViewById<AppCompatTextView>(R.id.tvStatus2).text = itemView.context.getString(R.string.unfinish)
                    itemView.findViewById<AppCompatTextView>(R.id.tvTitle).text =
                        itemView.context.getString(R.string.report_done_an_not_done_by_user)
                }
                else -> {}
            }

            // "View more" is only shown when the list is cut to its first 5 entries
            itemView.findViewById<AppCompatTextView>(R.id.tvViewMore).isVisible = b.reportEmployee?.count() ?: 0 >5

            // The empty case hides lnStatus3 again, which overrides the visible() call made for
            // TASK_DONE_BY_USER.
            if (!b.reportEmployee.isNullOrEmpty()) {
                itemView.findViewById<RecyclerView>(R.id.rvData).isVisible = true
                itemView.findViewById<RelativeLayout>(R.id.rlNoData).isVisible = false
            } else {
                itemView.findViewById<RecyclerView>(R.id.rvData).isVisible = false
                itemView.findViewById<RelativeLayout>(R.id.rlNoData).isVisible = true
                itemView.findViewById<LinearLayout>(R.id.lnStatus3).gone()
            }
            val adapter = MultiTypeAdapter()
            // A null eTaskEmployee makes `!!` throw, and the catch below takes it, so the adapter
            // and click handlers are then not set for this bind. Row taps forward the delegate's
            // type and employee to the listener.
            adapter.register(TaskEmployeeDelegate(b.eTaskEmployee!!){type,employee->
                listener.onClickItemReportEmployee(type,employee)
            })

            // A new layout manager and adapter are created on every bind, replacing the ones from
            // the previous item.
            itemView.findViewById<RecyclerView>(R.id.rvData).layoutManager = LinearLayoutManager(itemView.context)
            // With 8 entries, 5 rows are shown and tvViewMore is visible because 8 > 5. With
            // exactly 5 entries, all rows are shown and the link stays hidden.
            adapter.items = b.reportEmployee?.take(5) ?: arrayListOf()
            itemView.findViewById<RecyclerView>(R.id.rvData).adapter = adapter

            itemView.findViewById<AppCompatImageView>(R.id.ivSetting).onClick {
                listener.settingSumTaskEmployee(b)
            }

            // The listener receives the clicked title view, not the item.
            itemView.findViewById<AppCompatTextView>(R.id.tvTitle).onClick {
                listener.onClickTypeTaskEmployee(it)
            }

            itemView.findViewById<AppCompatTextView>(R.id.tvViewMore).onClick {
                listener.clickMoreEmployee(b)
            }

        } catch (e: Exception) {
            // Views already changed before the exception keep their new state.
            MISACommon.handleException(e)
        }
    }
}
