/*
 * Binds a ReportTaskHeaderObject into a header row of a multitype RecyclerView list and switches
 * between two looks. With the department-title flag set, the name is centered in a gray style, its
 * label shows and the date hides; otherwise the name is large bold and the date line shows. Any
 * exception while binding goes to MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.header

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import kotlinx.android.synthetic.main.item_report_task_header.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon

class ReportHeaderViewBinder(val context: Context) : ItemViewBinder<ReportTaskHeaderObject, ReportHeaderViewBinder.ViewHolder>(){

    /**
     * One caption is shared by every header this binder draws; a new value shows from the next
     * bind.
     */
    var titleTaskByDate: String = context.getString(R.string.last_7_days)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.item_report_task_header, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ReportTaskHeaderObject) {
        try {
            with(holder.itemView) {
                tvDepartment.text = item.headerName
                // Every property is set on each bind in both branches, because recycled holders
                // may still carry the other look.
                tvTitleDepartment.visibility = if (item.mIsDepartmentTitleVisible) View.VISIBLE else View.GONE
                tvDepartment.gravity = if (item.mIsDepartmentTitleVisible) Gravity.CENTER else Gravity.NO_GRAVITY
                tvDepartment.setTextAppearance(if (item.mIsDepartmentTitleVisible) R.style.TextNormalGrayV2 else R.style.TextLargeBold)
                tvDate.visibility = if (item.mIsDepartmentTitleVisible) View.GONE else View.VISIBLE
                tvDate.text = titleTaskByDate
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }
}
