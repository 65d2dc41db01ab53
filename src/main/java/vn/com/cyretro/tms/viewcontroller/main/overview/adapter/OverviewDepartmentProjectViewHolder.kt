/*
 * Shows one department's task-state counts in an overview list row, as six number labels plus a
 * donut pie chart, and reports taps on chart slices through the optional consumer callback. Views
 * are looked up once, from init via findViewByID, and every binData call then reuses the lateinit
 * fields. binData picks what to show: nothing, a no-data panel with only the name, or the data
 * panel filled by setShowData. Each step catches exceptions and passes them to
 * MISACommon.handleException, so bad data leaves the row partly filled instead of crashing.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chinalwb.are.android.inner.Html
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.overview.DepartmentProjectEntity
import vn.com.cyretro.tms.entity.overview.OverviewItemEntity
import vn.com.cyretro.tms.model.report.TaskStateOverview

/**
 * consumer receives the parent ID, the isDepartment value as a string, and the state of the tapped
 * slice; when it is null, taps do nothing.
 */
class OverviewDepartmentProjectViewHolder(
    itemView: View,
    context: Context,
    val consumer: ((parentID: Int?, isDepartment: String?, stateSelected: Int?) -> Unit)? = null
) : OverviewViewHolder(itemView) {
    /**
     * Used to read the tab_task caption for the chart center and to resolve the slice colors.
     */
    var mContext: Context = context

    /**
     * Runs during construction, so the lateinit view fields are set before binData first reads
     * them.
     */
    init {
        findViewByID(itemView)
    }

    lateinit var pieChart: PieChart
    lateinit var tvDoneEarly: TextView
    lateinit var tvDone: TextView
    lateinit var tvNotDone: TextView
    lateinit var tvDoneExpired: TextView
    lateinit var tvExpired: TextView
    lateinit var tvNotApprove: TextView
    lateinit var tvName: TextView
    lateinit var tvNameNoData: TextView
    lateinit var lnData: LinearLayout
    lateinit var lnNoData: LinearLayout

    /**
     * Đổ dữ liệu ra màn hình
     */
    private fun setShowData(data: DepartmentProjectEntity) {
        try {
            tvName.text = data.parentName
            // Counts arrive as nullable Doubles and are truncated to Int; a null count throws here
            // and the catch below handles it, leaving the labels and chart with whatever an
            // earlier bind gave them.
            val doneEarly = data.taskDoneEarly!!.toInt()
            val done = data.taskDone!!.toInt()
            val doneExpired = data.taskDoneExpired!!.toInt()
            val notDone = data.taskNotDone!!.toInt()
            val expired = data.taskExpired!!.toInt()
            val notApprove = data.taskNotApproval!!.toInt()
            // The total is both the center number and the denominator of every slice percentage;
            // binData calls this only when some count is not 0.0.
            val sum = doneEarly + done + doneExpired + notDone + expired + notApprove
            tvDoneEarly.text = doneEarly.toString()
            tvDone.text = done.toString()
            tvDoneExpired.text = doneExpired.toString()
            tvNotDone.text = notDone.toString()
            tvExpired.text = expired.toString()
            tvNotApprove.text = notApprove.toString()
            // Each entry pairs a count with a state number that goes back to the consumer when its
            // slice is tapped; this order must match the color list below, because colors are
            // given to slices by position.
            val tasks: ArrayList<TaskStateOverview> = arrayListOf(
                TaskStateOverview(doneEarly, 8),
                TaskStateOverview(done, 1),
                TaskStateOverview(doneExpired, 2),
                TaskStateOverview(notApprove, 3),
                TaskStateOverview(notDone, 5),
                TaskStateOverview(expired, 4)
            )
            val contentPieChart = arrayListOf<PieEntry>()
            for (i in (tasks.size - 1) until 1) {
                if (tasks[i].taskCount == 0) {
                    tasks.remove(tasks[i])
                }
            }
            var height = 0F
            // Every slice but the last gets count / sum * 100, and the last takes what is left of
            // 100, so the slices always add up to exactly 100 despite float rounding. Example: sum
            // 3 with counts 1, 0, 0, 0, 1, 1 gives 33.333, 0, 0, 0, 33.333, and the last gets 100
            // - 66.666 = 33.334.
            for (i in tasks.indices) {
                if (i == tasks.size - 1) {
                    val value = PieEntry(100F - height, tasks[i])
                    contentPieChart.add(value)
                } else {
                    val value = PieEntry((tasks[i].taskCount!!.toFloat() / sum) * 100, tasks[i])
                    height += (tasks[i].taskCount!!.toFloat() / sum) * 100
                    contentPieChart.add(value)
                }
            }

            // The label is empty because the legend is turned off in findViewByID.
            val dataSet = PieDataSet(contentPieChart, "")

            val data = PieData(dataSet)
            pieChart.data = data
            // Puts the total in bold, twice enlarged, above the tab_task caption.
            pieChart.centerText = Html.fromHtml(
                "<b><big><big>$sum</big></big></b><br>${mContext.getString(R.string.tab_task)}"
            )

            // Slice values are hidden, since the text labels already show the counts.
            dataSet.setDrawValues(false)
            // Same order as tasks: done early, done, done late, waiting for approval, not done,
            // out of date.
            val listColor = arrayListOf<Int>()
            listColor.add(ContextCompat.getColor(mContext, R.color.statusCompletedBefore))
            listColor.add(ContextCompat.getColor(mContext, R.color.statusCompletedOnTime))
            listColor.add(ContextCompat.getColor(mContext, R.color.statusCompletedLate))
            listColor.add(ContextCompat.getColor(mContext, R.color.statusWaitingForApproval))
            listColor.add(ContextCompat.getColor(mContext, R.color.statusUncompleted))
            listColor.add(ContextCompat.getColor(mContext, R.color.statusOutOfDate))
            dataSet.setColors(listColor)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Missing data or an isDepartment other than 1.0 hides both panels; 1.0 with all six counts at
     * 0.0 shows only the name; anything else fills the data panel. Every branch sets both
     * visibilities because a reused holder may still show the previous row's panel.
     */
    override fun binData(entity: OverviewItemEntity, position: Int) {
        try {
            if (entity.departmentProjectData == null) {
                lnData.visibility = View.GONE
                lnNoData.visibility = View.GONE
            } else {
                entity.departmentProjectData?.let { data ->
                    if (data.isDepartment == 1.0) {
                        // A null count fails its == 0.0 test, so such data goes on to setShowData,
                        // where it throws and is handled.
                        if (data.taskDone == 0.0 && data.taskNotDone == 0.0 && data.taskDoneExpired == 0.0 && data.taskExpired == 0.0 && data.taskNotApproval == 0.0 && data.taskDoneEarly == 0.0) {
                            lnData.visibility = View.GONE
                            lnNoData.visibility = View.VISIBLE
                            tvNameNoData.text = data.parentName
                        } else {
                            lnData.visibility = View.VISIBLE
                            lnNoData.visibility = View.GONE
                            setShowData(data)
                        }
                    } else {
                        lnData.visibility = View.GONE
                        lnNoData.visibility = View.GONE
                    }
                }
            }
            // Set on every bind so a tap reports the entity of the current row, not one bound
            // earlier to this holder.
            pieChart.setOnChartValueSelectedListener(object :
                OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    if (e != null) {
                        // Each PieEntry built in setShowData carries a TaskStateOverview as its
                        // data, which this cast depends on.
                        val value = e.data as TaskStateOverview
                        // isDepartment passes through toString, so 1.0 arrives as "1.0" and a
                        // missing value as "null".
                        consumer?.invoke(
                            entity.departmentProjectData?.parentID,
                            entity.departmentProjectData?.isDepartment.toString(),
                            value.stateSelected
                        )
                    }
                }

                // Clearing the selection has no effect.
                override fun onNothingSelected() {
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Besides the lookups, the chart is set once per holder: no slice labels, description or
     * legend, and a hole of 70 percent of the radius that leaves room for the center text.
     */
    override fun findViewByID(itemView: View) {
        try {
            lnData = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.lnData)
            lnNoData = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.lnNoData)
            tvName = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvName)
            tvNameNoData = itemView.findViewById(R.id.tvNameNoData)
            pieChart = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.pieChart)
            tvDoneEarly = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvDoneEarly)
            tvDone = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvDone)
            tvNotDone = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvNotDone)
            tvDoneExpired = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvDoneExpired)
            tvExpired = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvExpired)
            tvNotApprove = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvNotApprove)
            pieChart.setDrawSliceText(false)
            pieChart.description.isEnabled = false
            pieChart.legend.isEnabled = false
            pieChart.holeRadius = 70f
            pieChart.setCenterTextSize(15F)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
