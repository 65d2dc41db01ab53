/*
 * Shows a per-user task summary report inside a RecyclerView row. findViewByID looks up the row's
 * views, and bindData fills the nested list by building a new ReportSumByTaskByUserAdapter from
 * the given rows. The consumer passed to the constructor is handed on to that adapter, so a
 * callback from the nested list reaches whoever created this holder. bindData reads rcvData, so
 * findViewByID must already have assigned it. The entity-based binData override is empty, so all
 * content comes through bindData.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.viewholder

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.reportproject.DataReportSumByTaskByUser
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter.ReportSumByTaskByUserAdapter

/**
 * The nested adapter's three callback values are passed to consumer in the same order, position by
 * position.
 */
class ReportSumTaskByUserViewHolder(itemView: View, val consumer: (startDate: String?, endDate: Int?, datePresent: Int?) -> Unit) :
    BaseViewHolder<DataReportSumByTaskByUser>(itemView) {
    /**
     * Of these fields, only rcvData is read in this class; findViewByID assigns them all.
     */
    lateinit var tvDate: TextView
    lateinit var rcvData: RecyclerView
    lateinit var rlSelectDate: RelativeLayout
    lateinit var lnNoData: LinearLayout
    lateinit var lnData: LinearLayout
    lateinit var tvReportByUser: TextView
    lateinit var llComplete:LinearLayout
    lateinit var llInComplete:LinearLayout
    lateinit var llDesDoneOutOfDate:LinearLayout
    lateinit var ivCompleted:CardView
    lateinit var tvCompleted:TextView
    lateinit var cvInComplete:CardView
    lateinit var cvDoneOutOfDate:CardView
    lateinit var tvInComplete:TextView
    lateinit var tvDonOutOfDate:TextView
    lateinit var llReportTotalDelay:LinearLayout
    lateinit var tvReportTotalDelay:TextView
    lateinit var cvReportTotalDelay:CardView
    lateinit var llReportTotalNotDelay:LinearLayout
    lateinit var tvReportTotalNotDelay:TextView
    lateinit var cvReportTotalNotDelay:CardView
    fun bindData(
        context: Context, reportSumByTaskByUser: List<DataReportSumByTaskByUser>,
        biggestNumber: Double, width: Int, typeReport: Int
    ) {
        try {
            // Each call makes a new vertical layout manager and a new adapter, replacing any from
            // an earlier bind of this holder.
            rcvData.layoutManager = LinearLayoutManager(context)
            val reportSumByTaskByUserAdapter = ReportSumByTaskByUserAdapter(
                typeReport,
                context
            ) { type, idTeam, idProject ->
                consumer.invoke(type, idTeam, idProject)
            }
            // biggestNumber and width are set before setData and before the adapter is attached at
            // the end, so nothing is bound until all three are in place.
            reportSumByTaskByUserAdapter.biggestNumber = (biggestNumber)
            reportSumByTaskByUserAdapter.width = (width)
            reportSumByTaskByUserAdapter.setData(reportSumByTaskByUser)
            // This tells RecyclerView that changes in adapter content won't change its own size,
            // so it can skip re-measuring itself.
            rcvData.setHasFixedSize(true)
            rcvData.adapter = reportSumByTaskByUserAdapter
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Left empty; content is supplied through bindData instead.
     */
    override fun binData(entity: DataReportSumByTaskByUser, position: Int) {
    }

    override fun findViewByID(itemView: View) {
        // IDs come from two R classes, the app's own and vn.com.cyretro.ml.tms.R. A throw stops
        // the remaining lookups, so later fields stay unassigned.
        try {
            tvDate = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvDate)
            rcvData = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.rcvData)
            rlSelectDate = itemView.findViewById(R.id.rlSelectDate)
            lnNoData = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.lnNoData)
            lnData = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.lnData)
            tvReportByUser = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvReportByUser)
            llComplete= itemView.findViewById(R.id.llComplete)
            llInComplete= itemView.findViewById(R.id.llInComplete)
            llDesDoneOutOfDate= itemView.findViewById(R.id.llDesDoneOutOfDate)
            ivCompleted= itemView.findViewById(R.id.ivCompleted)
            cvInComplete= itemView.findViewById(R.id.cvInComplete)
            cvDoneOutOfDate= itemView.findViewById(R.id.cvDoneOutOfDate)
            tvCompleted= itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvCompleted)
            tvInComplete= itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvInComplete)
            tvDonOutOfDate= itemView.findViewById(R.id.tvDonOutOfDate)
            llReportTotalDelay= itemView.findViewById(R.id.llReportTotalDelay)
            tvReportTotalDelay= itemView.findViewById(R.id.tvReportTotalDelay)
            cvReportTotalDelay= itemView.findViewById(R.id.cvReportTotalDelay)
            llReportTotalNotDelay= itemView.findViewById(R.id.llReportTotalNotDelay)
            tvReportTotalNotDelay= itemView.findViewById(R.id.tvReportTotalNotDelay)
            cvReportTotalNotDelay= itemView.findViewById(R.id.cvReportTotalNotDelay)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
