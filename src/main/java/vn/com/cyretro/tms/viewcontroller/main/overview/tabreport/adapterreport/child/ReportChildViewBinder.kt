/*
 * Binds one project or department summary row in a report list: six task-state counts are shown as
 * numbers and as a pie chart, along with a filter label and a coloured avatar. onCreateViewHolder
 * inflates the row, and onBindViewHolder either shows a no-data panel or sets up the chart and
 * calls setShowData to fill it. Each pie slice carries its state object, so tapping a slice passes
 * an id, that state's code and a setting type to clickConsumer. The binder keeps no per-row state;
 * every view is looked up again on each bind.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.child

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chinalwb.are.android.inner.Html
import com.drakeet.multitype.ItemViewBinder
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumSettingOption
import vn.com.cyretro.tms.entity.overview.tabreport.ListProjectEntity
import vn.com.cyretro.tms.model.report.TaskStateOverview

/**
 * clickConsumer receives the id chosen by the row's setting type, the state code of the tapped
 * slice and the setting type string.
 */
class ReportChildViewBinder(val context: Context, val clickConsumer: ((itemProjectId:Int,stateSelected:Int,typeSetting:String) -> Unit)) : ItemViewBinder<ListProjectEntity, ReportChildViewBinder.ViewHolder>() {
    /**
     * Shared by every row bound by this binder, so changing it only affects rows bound afterwards.
     */
    var titleTaskByDate: String = context.getString(R.string.last_7_days)

    /**
     * Hiển thị dữ liệu lên biểu đồ
     */
    private fun setShowData(holder: ViewHolder, item: ListProjectEntity) {
        // The whole body sits in one try, so a null count (each !! below throws) or any other
        // exception stops filling the row partway and goes to MISACommon.handleException instead
        // of crashing the list.
        try {
            holder.itemView.findViewById<TextView>(R.id.tvTabReportName).text = item.projectName
            // Lấy số liệu từng loại trạng thái
            val numCompletedBefore = item.beforeDoneFinishDate!!.toInt()
            val numCompleted = item.doneFinishDate!!.toInt()
            val numCompletedLate = item.doneOutOfDate!!.toInt()
            val numUncompleted = item.notDone!!.toInt()
            val numOutOfDate = item.outDate!!.toInt()
            val numWaitingForApproval = item.waitApproval!!.toInt()
            // Số liệu tổng
            val totalTask =
                numCompletedBefore + numCompleted + numCompletedLate + numUncompleted + numOutOfDate + numWaitingForApproval

            // Raw counts for the text labels; the chart below shows the same counts as
            // percentages.
            holder.itemView.findViewById<TextView>(R.id.tvDoneEarly).text =
                numCompletedBefore.toString()
            holder.itemView.findViewById<TextView>(R.id.tvDone).text =
                numCompleted.toString()
            holder.itemView.findViewById<TextView>(R.id.tvDoneExpired).text =
                numCompletedLate.toString()
            holder.itemView.findViewById<TextView>(R.id.tvNotDone).text =
                numUncompleted.toString()
            holder.itemView.findViewById<TextView>(R.id.tvExpired).text =
                numOutOfDate.toString()
            holder.itemView.findViewById<TextView>(R.id.tvNotApprove).text =
                numWaitingForApproval.toString()

            // The order of this list sets the slice order, and the colours added later are matched
            // to slices by position, so reordering one list without the other gives slices the
            // wrong colours. Each count is paired with the numeric code that the selection handler
            // later reports.
            var lstTaskPercent = ArrayList<TaskStateOverview>()
            lstTaskPercent.add(TaskStateOverview(numCompletedBefore, 8))
            lstTaskPercent.add(TaskStateOverview(numCompleted, 1))
            lstTaskPercent.add(TaskStateOverview(numCompletedLate, 2))
            lstTaskPercent.add(TaskStateOverview(numWaitingForApproval, 3))
            lstTaskPercent.add(TaskStateOverview(numUncompleted, 5))
            lstTaskPercent.add(TaskStateOverview(numOutOfDate, 4))

            val yValues = ArrayList<PieEntry>()
            var sumPercent = 0f
            for (i in (lstTaskPercent.size - 1) until 1) {
                if (lstTaskPercent[i].taskCount == 0) {
                    lstTaskPercent.remove(lstTaskPercent[i])
                }
            }
            // Every entry except the last gets its share of totalTask, and the last gets the
            // remainder so the slices add up to exactly 100. For example, counts 0, 1, 0, 0, 0, 3
            // give total 4 and entries 0, 25, 0, 0, 0, then 100 − 25 = 75.
            for (i in lstTaskPercent.indices) {
                if (i == lstTaskPercent.size - 1) {
                    yValues.add(
                        PieEntry(
                            100f - sumPercent, lstTaskPercent[i]
                        )
                    )
                } else {
                    // totalTask is non-zero here only because onBindViewHolder calls this method
                    // when at least one count is not 0.0.
                    val percent: Float =
                        lstTaskPercent[i].taskCount!!.toFloat() / totalTask * 100.toFloat()
                    sumPercent += percent
                    // The TaskStateOverview is attached as the entry's data so onValueSelected can
                    // cast it back and read its state code.
                    yValues.add(PieEntry(percent, lstTaskPercent[i]))
                }
            }

            val dataSet = PieDataSet(yValues, "")
            val data = PieData(dataSet)
            holder.itemView.findViewById<PieChart>(R.id.pieChart).data = data
            // The total is rendered in bold, enlarged through two nested big tags, with the
            // tab_task label on the next line.
            holder.itemView.findViewById<PieChart>(R.id.pieChart).centerText =
                Html.fromHtml("<b><big><big>$totalTask</big></big></b><br>" + holder.itemView.context.getString(R.string.tab_task))

            // Ẩn text percent trong item
            dataSet.setDrawValues(false)

            // Setting item color
            val colors = ArrayList<Int>()
            // Same order as the entries: completed early, on time, late, waiting for approval,
            // uncompleted, out of date.
            colors.add(ContextCompat.getColor(holder.itemView.context, R.color.statusCompletedBefore))
            colors.add(ContextCompat.getColor(holder.itemView.context, R.color.statusCompletedOnTime))
            colors.add(ContextCompat.getColor(holder.itemView.context, R.color.statusCompletedLate))
            colors.add(ContextCompat.getColor(holder.itemView.context, R.color.statusWaitingForApproval))
            colors.add(ContextCompat.getColor(holder.itemView.context, R.color.statusUncompleted))
            colors.add(ContextCompat.getColor(holder.itemView.context, R.color.statusOutOfDate))
            dataSet.colors = colors
        }catch (ex:Exception){
            MISACommon.handleException(ex)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ListProjectEntity) {
        try {
            // Only when all six counts equal 0.0 is the chart hidden and the no-data panel shown.
            // This also keeps setShowData from dividing by a zero total.
            if (item.beforeDoneFinishDate == 0.0 && item.doneFinishDate == 0.0 && item.doneOutOfDate == 0.0 && item.notDone == 0.0 && item.outDate == 0.0 && item.waitApproval == 0.0) {
                holder.itemView.findViewById<PieChart>(R.id.pieChart).visibility = View.GONE
                holder.itemView.findViewById<RelativeLayout>(R.id.ctTabReportNoData).visibility =
                    View.VISIBLE
            } else {
                holder.itemView.findViewById<PieChart>(R.id.pieChart).visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(R.id.ctTabReportNoData).visibility =
                    View.GONE
                holder.itemView.findViewById<TextView>(R.id.tvTabReportName).text = item.projectName
                holder.itemView.findViewById<View>(R.id.vLineDepartment)
                    .setVisibility(if (item.isDepartmentVisible) View.VISIBLE else View.GONE)
                holder.itemView.findViewById<RelativeLayout>(R.id.rlTitleDepartment)
                    .setVisibility(if (item.isDepartmentVisible) View.VISIBLE else View.GONE)

                // Thiết lập biểu đồ
                holder.itemView.findViewById<PieChart>(R.id.pieChart).setDrawSliceText(false)
                holder.itemView.findViewById<PieChart>(R.id.pieChart).description.isEnabled = false
                holder.itemView.findViewById<PieChart>(R.id.pieChart).legend.isEnabled = false
                // A large hole leaves room for the total drawn as centre text.
                holder.itemView.findViewById<PieChart>(R.id.pieChart).holeRadius = 70F
                holder.itemView.findViewById<PieChart>(R.id.pieChart).setCenterTextSize(15f)
                // Bỏ chọn phần đang được chọn trên biểu đồ
                holder.itemView.findViewById<PieChart>(R.id.pieChart).highlightValue(null)
                setShowData(holder, item)
            }
            // The filter label is shown for both the chart and the no-data case.
            holder.itemView.findViewById<TextView>(R.id.tvTabReportFilter).visibility =
                View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvTabReportFilter)
                .setText(if (titleTaskByDate == null) context.getString(R.string.last_7_days) else titleTaskByDate)

            // The circle background is tinted with the item's colour string. A string that
            // Color.parseColor rejects throws and lands in the catch below.
            val imgCircleAvatar: Drawable? = ContextCompat.getDrawable(context, R.drawable.circle_red);
            if (item.color != null && imgCircleAvatar != null) {
                imgCircleAvatar.setColorFilter(
                    Color.parseColor(item.color),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            holder.itemView.findViewById<AppCompatImageView>(R.id.ivAvaProject).background =
                imgCircleAvatar

            // The icon is loaded into the same image view whose background is the tinted circle,
            // so it draws on top of it.
            if (item.icon != null) {
                Glide.with(context).load(
                    item.icon?.let { MISACommon.getLinkIcon(it) }
                ).into(holder.itemView.findViewById<AppCompatImageView>(R.id.ivAvaProject))
            }
            // Forces the icon to be drawn white over the coloured circle.
            holder.itemView.findViewById<AppCompatImageView>(R.id.ivAvaProject)
                .setColorFilter(ContextCompat.getColor(context, R.color.white))

            // Xử lý khi chọn một phần của biểu đồ
            holder.itemView.findViewById<PieChart>(R.id.pieChart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                    override fun onValueSelected(e: Entry?, h: Highlight?) {
                        if (e != null) {
                            // Safe to cast because setShowData attaches a TaskStateOverview to
                            // every entry it creates.
                            val taskState: TaskStateOverview = e.data as TaskStateOverview
                            var typeSettingBy = item.typeSettingBy
                            // The setting type decides which id is reported: project id,
                            // department id or a fixed 1 for company. A missing id or state code
                            // becomes 0.
                            if(typeSettingBy == EnumSettingOption.SETTING_BY_PROJECT.typeSetting){
                                clickConsumer.invoke(item.projectID ?: 0,taskState.stateSelected ?: 0,EnumSettingOption.SETTING_BY_PROJECT.typeSetting)
                            }else if(typeSettingBy == EnumSettingOption.SETTING_BY_DEPARTMENT.typeSetting){
                                clickConsumer.invoke(item.departmentID ?: 0,taskState.stateSelected ?: 0,EnumSettingOption.SETTING_BY_DEPARTMENT.typeSetting)
                            }else if(typeSettingBy == EnumSettingOption.SETTING_BY_COMPANY.typeSetting){
                                clickConsumer.invoke(1,taskState.stateSelected ?: 0,EnumSettingOption.SETTING_BY_COMPANY.typeSetting)
                            }else{
                                // Any other setting type falls back to project mode with the
                                // project id.
                                clickConsumer.invoke(item.projectID ?: 0,taskState.stateSelected ?: 0,EnumSettingOption.SETTING_BY_PROJECT.typeSetting)
                            }
                        }
                    }

                    // Deselecting a slice triggers nothing.
                    override fun onNothingSelected() {
                    }

                })
        }catch (ex:Exception){
            MISACommon.handleException(ex)
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val v =
            inflater.inflate(R.layout.item_report_task_by_kanban, parent, false)
        return ViewHolder(v)
    }

    /**
     * Holds no view references; the binder finds each child view by id on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    )
}
