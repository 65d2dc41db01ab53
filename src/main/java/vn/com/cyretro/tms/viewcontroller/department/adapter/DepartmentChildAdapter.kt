/*
 * Shows a list of child departments, each row giving the department name, done and not-done task
 * counts, their total, and a completion percentage with a progress bar. For each row the adapter
 * first hands the holder the whole data list and then asks it to fill its views, so the holder can
 * work across all rows and not just its own. Tapping a row passes that row's entity to the
 * optional consumer callback. Exceptions from view lookup and binding go to the shared exception
 * handler and do not propagate.
 */
package vn.com.cyretro.tms.viewcontroller.department.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import java.util.Date

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.utils.DateTimeUtil

class DepartmentChildAdapter: BaseListAdapter<DataDepartmentEntity, DepartmentChildAdapter.Holder> {

    /**
     * Called with the tapped row's entity; when null, taps do nothing.
     */
    var consumer: ((DataDepartmentEntity) -> Unit)?=null

    override fun getFilter(): Filter {
        TODO("Not yet implemented")
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): DepartmentChildAdapter.Holder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_project_department, viewGroup, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        try {

            val item = this.mData[position]

            // Gives the holder the adapter's full list, which lastestEndDate scans across every
            // row.
            holder.mData = mData
            holder.binData(item, position)

            // Set again on every bind with the current item, so a recycled holder reports the
            // entity it now shows.
            holder.itemView.onClick {
                consumer?.invoke(item)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    constructor(context: Context, consumer: ((DataDepartmentEntity) -> Unit)? = null):super(context) {
        this.consumer = consumer
    }

    class Holder(itemView: View): BaseViewHolder<DataDepartmentEntity>(itemView) {

        lateinit var tvHeader: TextView
        lateinit var ivIcon: AppCompatImageView

        lateinit var tvTime: TextView
        lateinit var tvDone: TextView
        lateinit var tvNotDone: TextView
        lateinit var tvCenterTotal: TextView
        lateinit var tvCenterPercent: TextView
        lateinit var tvNodata: TextView
        lateinit var progressFinish: ProgressBar
        lateinit var imgNodata: ImageView
        lateinit var lnTaskcount: LinearLayout
        lateinit var lnTaskProgress: LinearLayout
        var mData: MutableList<DataDepartmentEntity> = arrayListOf()
        override fun findViewByID(itemView: View) {
            try {
                tvHeader = itemView.findViewById(R.id.tvHeader)
                tvTime = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvTime)
                tvDone = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvDone)
                tvNotDone = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvNotDone)
                tvCenterTotal = itemView.findViewById(R.id.tvCenterTotal)
                tvCenterPercent = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvCenterPercent)
                progressFinish = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.progressFinish)
                ivIcon = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivIcon)
                imgNodata = itemView.findViewById(R.id.imgNodata)
                lnTaskcount = itemView.findViewById(R.id.lnTaskcount)
                lnTaskProgress = itemView.findViewById(R.id.lnTaskProgress)
                tvNodata = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvNodata)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
        @SuppressLint("SetTextI18n")
        override fun binData(entity: DataDepartmentEntity, position: Int) {
            try {
                val drawable: Drawable? = ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_child_department
                )
                // Every row gets the same child-department icon, set as the background.
                ivIcon.background = drawable
                tvHeader.text = entity.departmentName

                if (entity.startDate != null){
                    DateTimeUtil.convertDateTime(entity.startDate!!, "dd/MM/yyyy")
                }
                if (entity.endDate != null){
                    DateTimeUtil.convertDateTime(entity.endDate!!, "dd/MM/yyyy")
                }
                // The time row is hidden whether or not the dates are present.
                tvTime.visibility = View.GONE
                // Null counts are read as zero so the sum and percentage below always work on
                // numbers; the text fields below show "0" in the same cases.
                val finish = entity.finish ?: 0
                val unFinish = entity.unFinish ?: 0
                if (entity.finish == null){
                    tvDone.text = "0"
                }else {
                    tvDone.text = entity.finish.toString()
                }
                if (entity.unFinish == null){
                    tvNotDone.text = "0"
                }else {
                    tvNotDone.text = entity.unFinish.toString()
                }
                // The total counts both done and not-done tasks and drives the empty-state choice
                // further down.
                val totalFinish = unFinish + finish
                tvCenterTotal.text =
                    String.format(
                        "%s %s",
                        totalFinish.toString(),
                        context.getString(R.string.tab_task)
                    )
                // The percentage is truncated, not rounded: finish 1 and unFinish 2 give total 3,
                // and 1.0 / 3 * 100 = 33.33, shown as 33%. Because of the finish > 0 guard, a row
                // with no done tasks shows 0%, and the division only runs when the total is at
                // least finish.
                var number = 0
                if (finish > 0) {
                    number = ((finish.toDouble() / totalFinish) * 100).toInt()
                }
                tvCenterPercent.text = StringBuilder(number.toString()).append("%")
                progressFinish.progress = number
                // With no tasks at all, the counts and progress give way to the empty-state image
                // and text. Both branches set all five views because recycled holders keep
                // whatever state the last bind left.
                if (totalFinish == 0) {
                    imgNodata.visibility = View.VISIBLE
                    progressFinish.visibility = View.GONE
                    lnTaskcount.visibility = View.GONE
                    lnTaskProgress.visibility = View.GONE
                    tvNodata.visibility = View.VISIBLE
                } else {
                    imgNodata.visibility = View.GONE
                    progressFinish.visibility = View.VISIBLE
                    lnTaskcount.visibility = View.VISIBLE
                    lnTaskProgress.visibility = View.VISIBLE
                    tvNodata.visibility = View.GONE
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        // Returns the later of the two dates; a missing date is ignored
        private fun getDayAfter(d1: String?, d2: String?): Date? {

            // Each input is parsed with the yyyy-MM-dd pattern, and a null input stays null
            // without being parsed.
            val date1 = d1?.let { DateTimeUtil.convertStringToDate(it, null ,"yyyy-MM-dd") }
            val date2 = d2?.let { DateTimeUtil.convertStringToDate(it, null,"yyyy-MM-dd") }

            if (date1 == null && date2 == null) return null
            if (date1 == null && date2 != null) return date2
            if (date1 != null && date2 == null) return date1

            // Both dates are non-null here. When the two are equal, after is false, so date2 is
            // returned.
            return if (date1!!.after(date2)) date1 else date2
        }

        /**
         * Folds over every row: the latest date so far is formatted back to yyyy-MM-dd and
         * compared with each entity's endDate through getDayAfter. An empty list gives null. A row
         * whose endDate is null leaves the running date as it was.
         */
        val lastestEndDate: Date?
            get() {
                var date: Date? = null
                try {
                    if (mData.size > 0) {
                        for (entity in mData) {
                            date = getDayAfter(
                                DateTimeUtil.convertDateToString(date, "yyyy-MM-dd"),
                                entity.endDate
                            )
                        }
                    }
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
                return date
            }
    }

}
