/*
 * Binds a grouped list of report rows to a project overview card. binData flattens the groups and
 * puts each row into one of four buckets, chosen by which of its fields is non-null: project info,
 * work progress, Eisenhower or pie status. setUpProjectTaskCount then fills the date label, the
 * progress view and the pie chart. findViewByID must run first, because it assigns the lateinit
 * views and configures the chart. mProjectID, mFromDate and mToDate are written during binding and
 * read later by the slice listener, which opens the task list screen when a slice is tapped.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.viewholder

import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.joda.time.DateTime

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.ViewTaskProgress
import vn.com.cyretro.tms.entity.enums.EnumScreenType
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.ReportProjectTaskCount
import vn.com.cyretro.tms.extension.toDate
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.report.ListTaskInReportActivity

/**
 * The base type's override of binData does nothing, so callers must use the three-argument
 * binData, which also takes the Project.
 */
class ReportTaskCountViewHolder : BaseViewHolder<ArrayList<ArrayList<ReportProjectTaskCount>>> {
    //region properties
    lateinit var pcOverviewChart: PieChart
    lateinit var tvProjectName: TextView
    lateinit var tvDueDate: TextView
    lateinit var vProgress: ViewTaskProgress
    lateinit var ctNoData: RelativeLayout

    /**
     * This is assigned only when a project info row exists, so a bind without one keeps whatever
     * value was set before.
     */
    private var mProjectID: Int? = null
    /**
     * Holds the row behind the last tapped slice; its taskReportStatus is sent as TASK_SELECTED.
     */
    var mEntityData: ReportProjectTaskCount? = null

    /**
     * These hold the project info row's start and end dates, reformatted with an offset pattern,
     * and are sent as FROM_DATE and TO_DATE when a slice is tapped.
     */
    private var mFromDate: String? = null
    private var mToDate: String? = null
    //endregion

    constructor(itemView: View) : super(itemView)

    //region view
    override fun findViewByID(itemView: View) {
        // Any exception from a lookup or from chart setup goes to MISACommon.handleException;
        // views after the failing step then stay unassigned.
        try {
            pcOverviewChart = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.pcOverviewChart)
            tvProjectName = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvProjectName)
            tvDueDate = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvDueDate)
            vProgress = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.vProgress)
            ctNoData = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ctNoData)
            initPieChart()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Khởi tạo biểu đồ
     */
    private fun initPieChart() {
        // Rotation is off so slices stay where drawn, and the large hole with no transparent
        // circle makes the chart a ring that leaves room for the center text.
        pcOverviewChart.apply {
            isRotationEnabled = false
            description.isEnabled = false
            holeRadius = 75f
            legend.isEnabled = false
            transparentCircleRadius = 0f
        }
    }
    //endregion

    //region function
    /**
     * hàm set up dữ liệu
     */
    private fun setUpProjectTaskCount(
        projectInfoItem: ReportProjectTaskCount?,
        workProgressItem: ReportProjectTaskCount?,
        eisenhowerItem: ArrayList<ReportProjectTaskCount>,
        pieDataItem: ArrayList<ReportProjectTaskCount>,
        project: Project,
    ) {
        projectInfoItem?.apply {
            // These locals shadow the row's properties with empty-string defaults, so the branches
            // below test this.startDate and this.endDate to see the real nulls.
            val startDate = startDate ?: ""
            val endDate = endDate ?: ""
            mProjectID = project.projectID
            // Four cases: no dates shows the project's created date, or now if that is missing;
            // only an end date shows that date; both dates use the from-to template; only a start
            // date prefixes it with the start_date label.
            if (this.startDate == null && this.endDate == null) {
                tvDueDate.text = DateTimeUtil.convertDateTime(
                    project.createdDate ?: DateTimeUtil.convertDateToString(DateTime.now().toDate())!!,
                    "dd/MM/yyyy"
                )
            } else if (this.startDate == null && this.endDate != null) {
                tvDueDate.text = DateTimeUtil.convertServerTime(
                    DateTimeUtil.convertStringToCalendar(endDate)?.time,
                    "dd/MM/yyyy"
                )
            } else if (this.startDate != null && this.endDate != null) {
                tvDueDate.text = context.getString(
                    R.string.template_from_to_date,
                    DateTimeUtil.convertServerTime(
                        DateTimeUtil.convertStringToCalendar(startDate)?.time,
                        "dd/MM/yyyy"
                    ),
                    DateTimeUtil.convertServerTime(
                        DateTimeUtil.convertStringToCalendar(endDate)?.time,
                        "dd/MM/yyyy"
                    )
                )
            } else {
                // The space is swapped for "T" before parsing the start date into dd/MM/yyyy text.
                tvDueDate.text = StringBuilder()
                    .append(context.getString(R.string.start_date))
                    .append(" ")
                    .append(startDate.replace(" ", "T").toDate("dd/MM/yyyy"))
            }
            // This runs whichever label branch was taken, so the range sent to the task list
            // screen always comes from the same two fields.
            mFromDate = DateTimeUtil.convertServerTime(
                DateTimeUtil.convertStringToCalendar(startDate)?.time,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
            )
            mToDate = DateTimeUtil.convertServerTime(
                DateTimeUtil.convertStringToCalendar(endDate)?.time,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
            )
        }
        workProgressItem?.apply {
            // Missing counts become 0, and a missing start date falls back to today formatted as
            // dd/MM/yyyy; the end date is passed through even when null.
            vProgress.setDataDisPlay(
                total ?: 0,
                finish?.toInt() ?: 0,
                projectInfoItem?.startDate ?: DateTimeUtil.getDateTimeString(
                    Date(),
                    SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                ),
                projectInfoItem?.endDate
            )
        }
        // An empty status list swaps the chart for the no-data container, so the two views are
        // never visible together.
        if (pieDataItem.size > 0) {
            pcOverviewChart.visibility = View.VISIBLE
            ctNoData.visibility = View.GONE
            setUpPieChart(pcOverviewChart, pieDataItem)
        } else {
            pcOverviewChart.visibility = View.GONE
            ctNoData.visibility = View.VISIBLE
        }
    }

    /**
     * hàm tạo mô tả tâm
     */
    fun setDescValue(total: Int, desc: String): SpannableStringBuilder {
        // Builds two-part center text: the count on its own line in bold at double size, then the
        // description in gray at 1.2 times size. For example, total 12 and "Tasks" gives a large
        // bold "12" above a smaller gray "Tasks". The double-size span covers only the count line
        // because it is set before the description is appended.
        val finalSb = SpannableStringBuilder()
        try {
            val bs = StyleSpan(Typeface.BOLD)
            val start = finalSb.length
            finalSb.append("${total}\n")
            finalSb.setSpan(bs, start, finalSb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            finalSb.setSpan(
                RelativeSizeSpan(2f), 0, finalSb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val sbDesc = SpannableString(desc)
            sbDesc.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.textGray)),
                0,
                sbDesc.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            sbDesc.setSpan(RelativeSizeSpan(1.2f), 0, sbDesc.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            finalSb.append(sbDesc)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return finalSb
    }

    /**
     * hàm set up biểu đồ
     */
    fun setUpPieChart(pieChart: PieChart, pieDataItem: ArrayList<ReportProjectTaskCount>) {
        // Clearing first drops any slices left from an earlier bind of this reused holder.
        pieChart.clear()
        // Rows with a null taskCount add 0 to the total.
        val total: Int = (pieDataItem.sumOf { it.taskCount ?: 0 })

        val colors: ArrayList<Int> = arrayListOf()

        val entries: ArrayList<PieEntry> = arrayListOf()
        // The last slice takes the remainder so the percentages add up to 100
        var sumPercent = 0f
        // Worked example: counts 3 and 1 give a total of 4. The first slice gets 75, and the last
        // gets 100 − 75 = 25. When the total is 0, every non-last row is skipped and the single
        // last entry gets 100. Each entry carries its row as data for the tap handler.
        pieDataItem.forEachIndexed { index, item ->
            item.color?.let { colors.add(it.toInt()) }
            val label = item.desc ?: ""
            if (index == pieDataItem.size - 1) {
                entries.add(PieEntry(100f - sumPercent, label, item))
            } else if (total > 0) {
                val percent = (item.taskCount ?: 0).toFloat() / total * 100
                sumPercent += percent
                entries.add(PieEntry(percent, label, item))
            }
        }

        // setDrawValues is called twice and the later false wins, so slice values are not drawn.
        val set = PieDataSet(entries, "")
        set.apply {
            setDrawValues(true)
            formLineWidth = 5f
            setDrawValues(false)
            setColors(colors)

            valueLinePart1Length = 0.4f
            valueLinePart2Length = 0.4f
            valueLineWidth = 2f
            setValueLinePart1OffsetPercentage(80f)
        }

        val pieData = PieData(set)
        pieChart.data = pieData
        pieChart.setDrawEntryLabels(false)
        // Until a slice is chosen, the center shows the total with the tab_task label;
        // onNothingSelected restores this same text.
        pieChart.setCenterText(
            setDescValue(total, context.getString(R.string.tab_task))
        )
        pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Picking a slice updates the center to that slice's count and label, records its row
            // and then opens the task list screen. The screen opens even when the entry is null,
            // in which case mEntityData keeps its earlier value.
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                e?.apply {
                    val label = (e as? PieEntry)?.label ?: ""
                    // This cast holds because every PieEntry above is built with its
                    // ReportProjectTaskCount as data.
                    val data = e.data as ReportProjectTaskCount
                    pieChart.setCenterText(setDescValue(data.taskCount ?: 0, label))
                    mEntityData = data
                }
                context.startActivity(Intent(context, ListTaskInReportActivity::class.java).apply {
                    putExtra("INTENT_SCREEN_TYPE", EnumScreenType.ScreenTaskCount.screenType)
                    putExtra("PROJECT_ID", mProjectID)
                    putExtra("FROM_DATE", mFromDate)
                    putExtra("TO_DATE", mToDate)
                    putExtra("TASK_SELECTED", mEntityData?.taskReportStatus)
                    // Collects every pie row's status as an Int, in the sorted slice order, so the
                    // next screen receives all statuses as well as the selected one.
                    val states = arrayListOf<Int>()
                    pieDataItem.forEachIndexed { _, reportProjectTaskCount ->
                        reportProjectTaskCount.taskReportStatus?.let { c ->
                            states.add(c.toInt())
                        }
                    }
                    putIntegerArrayListExtra("ARRAY_STATE_TASK", states)
                })
            }

            override fun onNothingSelected() {
                pieChart.setCenterText(
                    setDescValue(total, context.getString(R.string.tab_task))
                )
            }
        })
        // Tells the chart its data changed so it recomputes the slices before the next draw.
        pieChart.notifyDataSetChanged()
    }
    //endregion

    //region override function
    override fun binData(entity: ArrayList<ArrayList<ReportProjectTaskCount>>, position: Int) {
    }

    /**
     * Does the real binding, and all exceptions are routed to MISACommon.handleException.
     */
    fun binData(entity: ArrayList<ArrayList<ReportProjectTaskCount>>, position: Int, project: Project) {
        try {
            var projectInfoItem: ReportProjectTaskCount? = null
            var workProgressItem: ReportProjectTaskCount? = null
            val eisenhowerItem: ArrayList<ReportProjectTaskCount> = arrayListOf()
            val pieDataItem: ArrayList<ReportProjectTaskCount> = arrayListOf()
            val listGroup = ArrayList<ReportProjectTaskCount>()
            entity.forEach {
                listGroup.addAll(it)
            }
            // Order of the checks matters: a row with a projectName is project info even if it
            // also has a total. For the single-item buckets, a later matching row replaces an
            // earlier one.
            listGroup.forEach {
                if (it.projectName != null) {
                    projectInfoItem = it

                } else if (it.total != null) {
                    workProgressItem = it

                } else if (it.markImportance != null) {
                    eisenhowerItem.add(it)

                } else if (it.taskReportStatus != null) {
                    // setUpItem is called only for rows that reach the pie bucket, and before the
                    // chart reads their color and desc.
                    it.setUpItem(context)
                    pieDataItem.add(it)

                }
            }
            // Sorting by index fixes the slice order, which also decides which row becomes the
            // remainder slice and the order of ARRAY_STATE_TASK.
            if (pieDataItem.size > 1) {
                pieDataItem.sortBy { reportProjectTaskCount ->
                    reportProjectTaskCount.index
                }
            }
            setUpProjectTaskCount(projectInfoItem, workProgressItem, eisenhowerItem, pieDataItem, project)
        } catch (exception: Exception) {
            MISACommon.handleException(exception)
        }
    }
    //endregion
}
