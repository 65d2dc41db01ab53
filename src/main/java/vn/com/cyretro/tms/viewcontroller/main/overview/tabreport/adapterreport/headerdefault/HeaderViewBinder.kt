/*
 * Binds the report list's header row, which has a date-selection area showing titleTaskByDate and
 * a filter area. Each area hands its taps to a callback supplied by the owner. titleTaskByDate is
 * read only inside onBindViewHolder, so it must be set before the adapter binds or rebinds the
 * row. The HeaderObject item itself is never read.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.headerdefault

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import kotlinx.android.synthetic.main.item_report_task_collapse.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon

class HeaderViewBinder(
    val consumer : () -> Unit,
    val reportFilter : () -> Unit)
    : ItemViewBinder<HeaderObject, HeaderViewBinder.ViewHolder>() {
    var mShowIconFilter: Boolean = false
    var titleTaskByDate: String? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_report_task_collapse, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HeaderObject) {
        //bind data
        try {

            // Listeners are set again on every bind, so a recycled holder always calls this
            // binder's current callbacks.
            holder.itemView.rlTabReportSelectDate.setOnClickListener {
                // The tapped view goes to MISACommon.disableView before the owner's callback runs.
                MISACommon.disableView(it)
                consumer.invoke()
            }

            holder.itemView.tvTabReportDate.text = titleTaskByDate

            holder.itemView.rlReportFilter.setOnClickListener {
                MISACommon.disableView(it)
                reportFilter.invoke()
            }

            // The filter cache icon is hidden on every bind, whatever mShowIconFilter holds.
            holder.itemView.ivFilterReportCache.visibility = View.GONE

        } catch (e: Exception) {
            // An exception thrown while binding is handed to MISACommon.handleException instead of
            // propagating, so the row can be left partly bound.
            MISACommon.handleException(e)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
