/*
 * Binds one row of the overview list: a pie chart of the organization's task counts by state over
 * the last seven days, plus one count label per state. binData reads the six counts from the
 * item's reportByOrganization. When the report is missing or every count is zero, it shows the
 * no-data panel instead. Otherwise it fills the labels and builds percentage slices in a fixed
 * state order, with colors in the same order. Tapping a slice reports that slice's state id
 * through clickConsumer. The detail label opens the full report screen. Any exception while
 * binding goes to MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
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

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumSettingOption
import vn.com.cyretro.tms.entity.overview.OverviewItemEntity
import vn.com.cyretro.tms.model.report.TaskStateOverview
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.ReportOverviewFragment

/**
 * Viewholder for the task report by organization
 */
class OverviewReportByOrganizationHolder(
    itemView: View,
    val context: Context,
    val clickConsumer: (Int, Int, String) -> Unit
) : OverviewViewHolder(itemView) {

    /**
     * All these views are looked up once by findViewByID, called from the init block, so binData
     * can use them without null checks.
     */
    lateinit var tvReportOrganizationDetail: TextView
    lateinit var tvReportOrganizationName: TextView
    lateinit var pieChartReport: PieChart
    lateinit var rlReportOvByOrganizationNoData: RelativeLayout
    lateinit var tvDoneEarly: TextView
    lateinit var tvDoneExpired: TextView
    lateinit var tvNotDone: TextView
    lateinit var tvDone: TextView
    lateinit var tvNotApprove: TextView
    lateinit var tvExpired: TextView
    lateinit var rlReportDescription: LinearLayout
    lateinit var lnData: LinearLayout

    /**
     * Must run before the first binData call, otherwise the lateinit fields throw when accessed.
     */
    init {
        findViewByID(itemView)
    }

    /**
     * Runs each time the holder is bound, so the chart state, highlight and listeners are set
     * again on every call instead of carrying over from an earlier item.
     */
    override fun binData(entity: OverviewItemEntity, position: Int) {
        try {
            if (entity.reportByOrganization != null) {
                when {
                    // Safe calls make a null field compare unequal to 0.0. Such a report falls to
                    // the else branch, where the !! below throws and the catch hands the error to
                    // handleException.
                    entity.reportByOrganization?.beforeDoneFinishDate == 0.0 && entity.reportByOrganization?.doneFinishDate == 0.0 &&
                            entity.reportByOrganization?.doneOutOfDate == 0.0
                            && entity.reportByOrganization?.notDone == 0.0 &&
                            entity.reportByOrganization?.outDate == 0.0 && entity.reportByOrganization?.waitApproval == 0.0 -> {
                        // No-data state: hide the chart and the per-state descriptions and show
                        // the placeholder panel.
                        pieChartReport.visibility = View.GONE
                        rlReportOvByOrganizationNoData.visibility = View.VISIBLE
                        rlReportDescription.visibility = View.GONE
                    }
                    else -> {
                        pieChartReport.visibility = View.VISIBLE
                        rlReportOvByOrganizationNoData.visibility = View.GONE
                        rlReportDescription.visibility = View.VISIBLE
                        // A missing company name becomes an empty string, so the title still reads
                        // " - " followed by the last-7-days label.
                        val companyName = AppPreferences.getString("COMPANY_NAME")
                        tvReportOrganizationName.text = String.format(
                            "%s - %s",
                            companyName ?: "",
                            context.getString(R.string.last_7_days)
                        )
                        pieChartReport.setDrawSliceText(false)
                        pieChartReport.description.isEnabled = false
                        pieChartReport.legend.isEnabled = false
                        pieChartReport.holeRadius = 70f
                        pieChartReport.setCenterTextSize(15f)
                        // Clears any slice selected while this chart was showing an earlier item.
                        pieChartReport.highlightValue(null)
                        var entries = ArrayList<PieEntry>()
                        var pieEntrySdtTotal = 0.0f
                        var pieEntryStatsList = ArrayList<TaskStateOverview>()
                        // The counts arrive as doubles and toInt truncates them, so 2.9 is shown
                        // and counted as 2.
                        val beforeDoneFinishDate = entity.reportByOrganization?.beforeDoneFinishDate!!.toInt()
                        val doneFinishDate = entity.reportByOrganization?.doneFinishDate!!.toInt()
                        val doneOutOfDate = entity.reportByOrganization?.doneOutOfDate!!.toInt()
                        val notDone = entity.reportByOrganization?.notDone!!.toInt()
                        val outDate = entity.reportByOrganization?.outDate!!.toInt()
                        val waitApproval = entity.reportByOrganization?.waitApproval!!.toInt()
                        // Integer sum of all six states. It is shown in the chart center and is
                        // the divisor for each slice percentage.
                        val total = beforeDoneFinishDate + doneFinishDate + doneOutOfDate +
                                notDone + outDate + waitApproval
                        tvDoneEarly.text = beforeDoneFinishDate.toString()
                        tvDone.text = doneFinishDate.toString()
                        tvDoneExpired.text = doneOutOfDate.toString()
                        tvNotDone.text = notDone.toString()
                        tvExpired.text = outDate.toString()
                        tvNotApprove.text = waitApproval.toString()
                        // Second argument is the task state id
                        pieEntryStatsList.add(TaskStateOverview(beforeDoneFinishDate, 8))
                        pieEntryStatsList.add(TaskStateOverview(doneFinishDate, 1))
                        pieEntryStatsList.add(TaskStateOverview(doneOutOfDate, 2))
                        pieEntryStatsList.add(TaskStateOverview(waitApproval, 3))
                        pieEntryStatsList.add(TaskStateOverview(notDone, 5))
                        pieEntryStatsList.add(TaskStateOverview(outDate, 4))
                        for (i in pieEntryStatsList.size - 1 until 1) {
                            if (pieEntryStatsList[i].taskCount == 0) {
                                pieEntryStatsList.remove(pieEntryStatsList[i])
                            }
                        }
                        // Each entry except the last gets its share of total as a percentage. The
                        // last entry gets 100 minus the running sum, so the slices add up to
                        // exactly 100. Example: counts 2,3,0,1,4,0 (total 10) give 20,30,0,10,40,
                        // and the last slice gets 100 - 100 = 0.
                        for (i in pieEntryStatsList.indices) {
                            if (i == pieEntryStatsList.size - 1) {
                                entries.add(PieEntry(100f - pieEntrySdtTotal, pieEntryStatsList[i]))
                            } else {
                                // taskCount is converted to Float before dividing, so the
                                // percentage is not truncated by integer division (3 of 10 gives
                                // 30.0, not 0).
                                val pieEntrySdt = pieEntryStatsList[i].taskCount?.toFloat()!! / total * 100
                                pieEntrySdtTotal += pieEntrySdt
                                // The TaskStateOverview is attached as the entry's data so the
                                // selection listener can read its state id.
                                entries.add(PieEntry(pieEntrySdt, pieEntryStatsList[i]))
                            }
                        }
                        // The label is empty because the legend is disabled above.
                        val dataSet = PieDataSet(entries, "")
                        val data = PieData(dataSet)
                        pieChartReport.data = data
                        // Center text shows the total in bold, enlarged type, with the task label
                        // on the next line.
                        pieChartReport.centerText =
                            Html.fromHtml("<b><big><big>" + total + "</big></big></b><br>" + context.getString(R.string.tab_task))
                        // Slice values are hidden; the numbers appear in the text views instead.
                        dataSet.setDrawValues(false)
                        val colors = ArrayList<Int>()
                        // The color order is: early done, on time, late done, waiting for
                        // approval, not done, out of date. It matches the state ids 8, 1, 2, 3, 5
                        // and 4 added above.
                        colors.add(ContextCompat.getColor(context, R.color.statusCompletedBefore))
                        colors.add(ContextCompat.getColor(context, R.color.statusCompletedOnTime))
                        colors.add(ContextCompat.getColor(context, R.color.statusCompletedLate))
                        colors.add(ContextCompat.getColor(context, R.color.statusWaitingForApproval))
                        colors.add(ContextCompat.getColor(context, R.color.statusUncompleted))
                        colors.add(ContextCompat.getColor(context, R.color.statusOutOfDate))
                        dataSet.colors = colors
                    }
                }
            } else {
                // A null report gets the same no-data layout as an all-zero one.
                pieChartReport.visibility = View.GONE
                rlReportOvByOrganizationNoData.visibility = View.VISIBLE
                rlReportDescription.visibility = View.GONE
            }
            // Set on every bind so the lambda captures the current entity rather than the one the
            // holder showed before.
            pieChartReport.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    // Every entry built above carries a TaskStateOverview, so the cast holds for
                    // slices created in this method.
                    val pieEntryStat = e?.data as TaskStateOverview
                    // The click is forwarded only when the report's setting type is company-wide.
                    // It passes 1, the slice's state id (0 if null) and the company setting type.
                    if (entity.reportByOrganization?.typeSettingBy == EnumSettingOption.SETTING_BY_COMPANY.typeSetting) {
                        clickConsumer.invoke(
                            1,
                            pieEntryStat.stateSelected ?: 0,
                            EnumSettingOption.SETTING_BY_COMPANY.typeSetting
                        )
                    }
                }

                override fun onNothingSelected() {

                }

            })
            // Opens ReportOverviewFragment through AloneFragmentActivity after passing the tapped
            // view to MISACommon.disableView.
            tvReportOrganizationDetail.setOnClickListener {
                MISACommon.disableView(it)
                AloneFragmentActivity.with(context).start(ReportOverviewFragment::class.java)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * The six per-state text views and lnData are resolved through the R class of the
     * vn.com.cyretro.ml.tms package. The other views use this module's R.
     */
    override fun findViewByID(itemView: View) {
        tvReportOrganizationDetail = itemView.findViewById(R.id.tvReportOrganizationDetail)
        tvReportOrganizationName = itemView.findViewById(R.id.tvReportOrganizationName)
        pieChartReport = itemView.findViewById(R.id.pieChartReport)
        rlReportOvByOrganizationNoData = itemView.findViewById(R.id.rlReportOvByOrganizationNoData)
        tvDoneEarly = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvDoneEarly)
        tvDoneExpired = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvDoneExpired)
        tvNotDone = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvNotDone)
        tvDone = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvDone)
        tvNotApprove = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvNotApprove)
        tvExpired = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvExpired)
        rlReportDescription = itemView.findViewById(R.id.rlReportDescription)
        lnData = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.lnData)
    }
}
