/*
 * Inflates the report-task divider layout for each LineDividerObject in the multitype list.
 * Binding sets nothing, so every divider row looks the same.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.divider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import vn.com.cyretro.tms.R

class LineDividerViewBinder : ItemViewBinder<LineDividerObject, LineDividerViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView, which adds
        // it to parent itself.
        val view = inflater.inflate(R.layout.item_report_task_divider, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LineDividerObject) {
        //do k co data gi nên bỏ trống
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
