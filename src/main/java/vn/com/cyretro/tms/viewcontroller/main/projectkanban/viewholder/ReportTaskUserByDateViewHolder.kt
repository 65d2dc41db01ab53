/*
 * Draws a line chart of daily task counts for one user, with one line for total tasks and one for
 * finished tasks, and day/month labels under each point. findViewByID binds the views and applies
 * the chart styling that does not depend on data. initMapReportTaskUserByDate then turns a list of
 * daily rows into two datasets and loads them into the chart. It must run after findViewByID,
 * since it uses the lateinit lineChart. Both methods pass any exception to
 * MISACommon.handleException instead of throwing it.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.viewholder

import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

import vn.com.cyretro.ml.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.reportproject.DataReportTaskUserByDate
import vn.com.cyretro.tms.test.MyMarkerView
import vn.com.cyretro.tms.utils.DateTimeUtil

class ReportTaskUserByDateViewHolder(view: View) : BaseViewHolder<DataReportTaskUserByDate>(view) {

    /**
     * Radius of the white hole inside each point's circle, shared by both lines. With circleRadius
     * set to 3f, this leaves a ring 1f wide.
     */
    private val lineChartCircleHoleRadius = 2f

    /**
     * These lateinit views are assigned only in findViewByID, so reading one before that call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var tvDate: TextView
    lateinit var lineChart: LineChart
    lateinit var rlSelectDate: RelativeLayout
    lateinit var lnData: LinearLayout
    lateinit var ivNoData: AppCompatImageView
    lateinit var lnNoData: LinearLayout

    /**
     * The right axis, description and legend are turned off here, so the left axis is the only
     * scale shown and the two lines are told apart only by color.
     */
    override fun findViewByID(view: View) {
        try {
            tvDate = view.findViewById(R.id.tvDate)
            lineChart = view.findViewById(vn.com.cyretro.tms.R.id.lineChart)
            rlSelectDate = view.findViewById(vn.com.cyretro.tms.R.id.rlSelectDate)
            lnData = view.findViewById(R.id.lnData)
            ivNoData = view.findViewById(vn.com.cyretro.tms.R.id.ivNoData)
            lnNoData = view.findViewById(R.id.lnNoData)

            lineChart.setTouchEnabled(true)
            lineChart.axisRight.isEnabled = false
            lineChart.xAxis.disableGridDashedLine()
            lineChart.description.isEnabled = false
            lineChart.legend.isEnabled = false
            lineChart.setBackgroundColor(Color.WHITE)
            lineChart.setDrawGridBackground(false)
            lineChart.setScaleEnabled(true)
            // Granularity on the x axis keeps labels at whole index steps, so each label lines up
            // with one entry in the labels list used by IndexAxisValueFormatter.
            lineChart.xAxis.setGranularityEnabled(true)

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * biggestNumber sets the top of the y axis. With an empty list only the marker is attached,
     * and the chart keeps whatever data it already had.
     */
    fun initMapReportTaskUserByDate(context: Context, list : List<DataReportTaskUserByDate>, biggestNumber : Int){
        try{
            val mv = MyMarkerView(context, vn.com.cyretro.tms.R.layout.custom_marker_view)
            mv.chartView = lineChart // For bounds control
            lineChart.marker = mv
            val entries: ArrayList<Entry> = ArrayList()
            val entries2: ArrayList<Entry> = ArrayList()
            val labels = ArrayList<String>()
            if (list.isNotEmpty()){
                // The x value is the list index, not the date. For example, three rows give points
                // at x = 0, 1 and 2, and labels[i] is the text shown under x = i. A missing total
                // or finish counts as 0.
                list.forEachIndexed { index, date ->
                    val total = date?.total ?: 0f
                    entries.add(Entry( index.toFloat(), total.toFloat()))

                    val finish = date?.finish ?: 0f
                    entries2.add(Entry( index.toFloat(), finish.toFloat()))

                    val currentDate = date?.currentDate
                    // An empty label is added for a row with no date, so labels stays the same
                    // length as entries and the index alignment holds.
                    if (currentDate.isNullOrEmpty())
                            labels.add("")
                        else
                        labels.add(  DateTimeUtil.convertDateTime(currentDate, "dd/MM"))

                }

                val xAxisFormatter = IndexAxisValueFormatter(labels)
                lineChart.xAxis.valueFormatter = xAxisFormatter

                val dataSet = LineDataSet(entries, context.getString(vn.com.cyretro.tms.R.string.total_task))
                dataSet.setCircleHoleRadius(lineChartCircleHoleRadius)
                dataSet.color = ContextCompat.getColor(context, vn.com.cyretro.tms.R.color.color_total)
                dataSet.valueTextColor = ContextCompat.getColor(context, vn.com.cyretro.tms.R.color.color_total)
                dataSet.mode = LineDataSet.Mode.LINEAR
                dataSet.setDrawValues(false)
                dataSet.setCircleColorHole(ContextCompat.getColor(context, vn.com.cyretro.tms.R.color.white))
                dataSet.setCircleColor(ContextCompat.getColor(context, vn.com.cyretro.tms.R.color.color_total))
                dataSet.lineWidth = 1f
                dataSet.circleRadius = 3f
                dataSet.disableDashedLine()
                dataSet.formLineWidth = 1f
                dataSet.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
                dataSet.formSize = 15f
                dataSet.valueTextSize = 9f
                dataSet.enableDashedHighlightLine(10f, 5f, 0f)
                dataSet.setDrawFilled(true)
                // The fill goes down to the left axis minimum, which is set to 0 further down, so
                // the area under each line is shaded to the baseline. The lambda reads axisMinimum
                // each time it is called.
                dataSet.fillFormatter = IFillFormatter { dataSet, dataProvider -> lineChart.axisLeft.axisMinimum }
                dataSet.fillColor = ContextCompat.getColor(context, vn.com.cyretro.tms.R.color.color_total)
                // An alpha of 30 out of 255 gives a light tint, so where the two lines' fills
                // overlap both stay visible.
                dataSet.fillAlpha = 30

                // This second dataset plots the finished count, styled like the first but in the
                // statusCompletedOnTime color.
                val dataSet2 = LineDataSet(entries2, context.getString(vn.com.cyretro.tms.R.string.total_task))
                dataSet2.setCircleHoleRadius(lineChartCircleHoleRadius)
                dataSet2.color = ContextCompat.getColor(context, vn.com.cyretro.tms.R.color.statusCompletedOnTime)
                dataSet2.valueTextColor = ContextCompat.getColor(context, vn.com.cyretro.tms.R.color.statusCompletedOnTime)
                dataSet2.mode = LineDataSet.Mode.LINEAR
                dataSet2.setDrawValues(false)
                dataSet2.setCircleColorHole(ContextCompat.getColor(context, vn.com.cyretro.tms.R.color.white))
                dataSet2.setCircleColor(ContextCompat.getColor(context, vn.com.cyretro.tms.R.color.statusCompletedOnTime))
                dataSet2.lineWidth = 1f
                dataSet2.circleRadius = 3f
                dataSet2.disableDashedLine()
                dataSet2.formLineWidth = 1f
                dataSet2.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
                dataSet2.formSize = 15f
                dataSet2.valueTextSize = 9f
                dataSet2.enableDashedHighlightLine(10f, 5f, 0f)
                dataSet2.setDrawFilled(true)
                dataSet2.fillFormatter = IFillFormatter { dataSet, dataProvider -> lineChart.axisLeft.axisMinimum }
                dataSet2.fillColor = ContextCompat.getColor(context, vn.com.cyretro.tms.R.color.statusCompletedOnTime)
                dataSet2.fillAlpha = 30

                val dataSets = ArrayList<ILineDataSet>()
                dataSets.add(dataSet)
                // Datasets are drawn in list order, so the finished line is drawn after the total
                // line.
                dataSets.add(dataSet2)

                val data = LineData(dataSets)
                lineChart.data = data
                lineChart.xAxis.setDrawGridLines(false)

                // The y axis always reaches at least 5. For example, biggestNumber 3 gives a 0..5
                // axis, and biggestNumber 12 gives 0..12.
                lineChart.axisLeft.axisMaximum = kotlin.math.max(5f,biggestNumber.toFloat())
                lineChart.axisLeft.axisMinimum = 0f
                lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
                // A step of 1 keeps the y axis labels whole numbers, which suits task counts.
                lineChart.axisLeft.granularity = 1f
                (lineChart.data as LineData).isHighlightEnabled = false
                lineChart.axisLeft.gridColor = ContextCompat.getColor(context, vn.com.cyretro.tms.R.color.textGray)
                lineChart.axisLeft.setDrawAxisLine(false)
                // This recalculates the chart from the new data and the axis settings made above.
                lineChart.notifyDataSetChanged()

            }
        }catch (e : Exception){
            MISACommon.handleException(e)
        }
    }

    /**
     * The body is empty, so binding through this method leaves every view unchanged. The chart is
     * filled only by initMapReportTaskUserByDate.
     */
    override fun binData(entity: DataReportTaskUserByDate, position: Int) {

    }
}
