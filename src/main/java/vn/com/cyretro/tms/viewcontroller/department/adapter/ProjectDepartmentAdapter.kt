/*
 * Displays each project as a card with a tinted icon, its name, its date range, finished and
 * unfinished task counts, and a completion percentage. The adapter inflates
 * item_project_department for each row, binds the project at that position through the view
 * holder, and sends a click on the row to the optional consumer callback. The view holder's
 * binData reads the views that findViewByID stores in its lateinit fields, so those fields must be
 * set before any bind. getLastestEndate scans the holder's own mData list for the latest end date.
 * Exceptions raised while binding are passed to MISACommon.handleException rather than thrown.
 */
package vn.com.cyretro.tms.viewcontroller.department.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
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

import com.bumptech.glide.Glide

import java.util.Date

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.utils.DateTimeUtil

class ProjectDepartmentAdapter(
    context: Context, var consumer: ((Project) -> Unit)? = null
) : BaseListAdapter<Project, ProjectDepartmentAdapter.ProjectDepartmentViewHolder>(context) {
    var progress: Int? = null
    override fun onBindViewHolder(holder: ProjectDepartmentViewHolder, position: Int) {
        try {
            // An out-of-range position throws here and is caught below, so the row stays unbound.
            val item = mData[position]
            with(holder) {
                this.mData = mData
                binData(item, position)
            }
            // The listener captures the item from this bind, so a click reports the project now
            // shown in this row. A null consumer makes the click do nothing.
            holder.itemView.onClick {
                consumer?.invoke(item)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ProjectDepartmentViewHolder {
        return ProjectDepartmentViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_project_department, viewGroup, false
            )
        )
    }

    override fun getFilter(): Filter {
        TODO("not implemented")
    }

    class ProjectDepartmentViewHolder(itemView: View) :
        BaseViewHolder<Project>(itemView) {
        /**
         * This is the list that getLastestEndate scans. It starts empty, and when empty that
         * method returns null.
         */
        var mData: List<Project> = mutableListOf()
        lateinit var tvHeader: TextView
        lateinit var tvTime: TextView
        lateinit var tvDone: TextView
        lateinit var tvNotDone: TextView
        lateinit var tvCenterTotal: TextView
        lateinit var tvCenterPercent: TextView
        lateinit var progressFinish: ProgressBar
        lateinit var ivIcon: AppCompatImageView
        lateinit var imgNodata: ImageView
        lateinit var lnTaskcount: LinearLayout
        lateinit var tvNodata: TextView
        lateinit var lnTaskProgress: LinearLayout


        /**
         * binData reads every one of these fields, so each must be assigned here first. If a
         * lookup throws, the exception is handled and the fields after it stay unassigned.
         */
        override fun findViewByID(itemView: View) {
            try {
                tvHeader = itemView.findViewById(R.id.tvHeader)
                tvTime = itemView.findViewById(R.id.tvTime)
                tvDone = itemView.findViewById(R.id.tvDone)
                tvNotDone = itemView.findViewById(R.id.tvNotDone)
                tvCenterTotal = itemView.findViewById(R.id.tvCenterTotal)
                tvCenterPercent = itemView.findViewById(R.id.tvCenterPercent)
                progressFinish = itemView.findViewById(R.id.progressFinish)
                ivIcon = itemView.findViewById(R.id.ivIcon)
                imgNodata = itemView.findViewById(R.id.imgNodata)
                lnTaskcount = itemView.findViewById(R.id.lnTaskcount)
                lnTaskProgress = itemView.findViewById(R.id.lnTaskProgress)
                tvNodata = itemView.findViewById(R.id.tvNodata)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * Lấy ngày cuối cùng giữa 2 ngày
         * */
        private fun getDayAfter(d1: String?, d2: String?): Date? {
            // Both inputs are parsed as yyyy-MM-dd, and a null string gives a null date.
            val date1 = if (d1 != null) DateTimeUtil.convertStringToDate(d1, format = "yyyy-MM-dd") else null
            val date2 = if (d2 != null) DateTimeUtil.convertStringToDate(d2, format = "yyyy-MM-dd") else null
            // The result is the later of the two dates. If only one is non-null, that one is
            // returned, and if both are null the result is null.
            if (date1 != null || date2 != null) {
                if (date1 == null && date2 != null) return date2
                // date1 is non-null on the last branch because the earlier checks have handled
                // every case where it is null. When the two dates are equal, after() is false and
                // date2 is returned.
                return if (date2 == null && date1 != null) date1 else if (date1!!.after(date2)) date1 else date2
            }
            return null
        }

        /**
         * Lấy ngày cuối cùng từ thỏa mãn endate lớn nhất trong mảng
         * */
        fun getLastestEndate(): Date? {
            // The list is folded into a running maximum. Each step formats the current maximum
            // back to yyyy-MM-dd and compares it with a project's endDate, so a project with no
            // endDate leaves the maximum unchanged. endDate is expected in yyyy-MM-dd form.
            var date: Date? = null
            try {
                if (mData.isNotEmpty()) {
                    mData.forEach {
                        date = getDayAfter(DateTimeUtil.convertDateToString(date, "yyyy-MM-dd"), it.endDate)
                    }
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
            return date
        }

        @SuppressLint("SetTextI18n")
        override fun binData(item: Project, position: Int) {
            try {
                // iconColor takes priority over projectIconColor. A color string that
                // Color.parseColor cannot read throws, and the rest of this bind is skipped
                // through the catch.
                val bg = ContextCompat.getDrawable(context, R.drawable.circle_red)
                if (item.iconColor != null) {
                    bg?.setColorFilter(
                        Color.parseColor(item.iconColor), PorterDuff.Mode.SRC_ATOP
                    )
                } else if (item.projectIconColor != null) {
                    bg?.setColorFilter(
                        Color.parseColor(item.projectIconColor), PorterDuff.Mode.SRC_ATOP
                    )
                }
                ivIcon.background = bg
                // icon is preferred over projectIcon, and either one is turned into a link by
                // MISACommon.getLinkIcon before Glide loads it.
                if (item.icon == null) {
                    Glide.with(context).load(
                        if (item.projectIcon != null) item.projectIcon?.let { MISACommon.getLinkIcon(it) }
                        else null
                    ).into(ivIcon)
                } else {
                    Glide.with(context).load(
                        if (item.icon != null) item.icon?.let { MISACommon.getLinkIcon(it) }
                        else null
                    ).into(ivIcon)
                }
                // The loaded image is tinted white so it stands out against the colored circle set
                // as the background.
                ivIcon.setColorFilter(
                    ContextCompat.getColor(
                        context, R.color.white
                    )
                )
                tvHeader.text = item.projectName

                val startDate = if (item.startDate != null) {
                    DateTimeUtil.convertDateTime(item.startDate!!, "dd/MM/yyyy")
                } else ""
                val endDate = if (item.endDate != null) {
                    DateTimeUtil.convertDateTime(item.endDate!!, "dd/MM/yyyy")
                } else ""
                /**
                 * Nếu startDate và endDate trống thì tvTime hiển thị "Chưa thiết lập thời gian"
                 *  endDate trống nhưng startDate có dữ liệu thì tvTime hiển thị "Ngày bắt đầu: %s", startDate
                 *  ngược lại hiển thị theo format ngày bắt đầu - ngày kết thúc : "%s - %s"
                 * */
                if (startDate?.isEmpty() == true && endDate?.isEmpty() == true) {
                    tvTime.text = context.getString(R.string.project_time_not_set)
                } else if (startDate?.isNotEmpty() == true && endDate?.isEmpty() != false) {
                    val stringBuilder = StringBuilder()
                    stringBuilder.append(context.getString(R.string.start_date))
                    stringBuilder.append(": ")
                    stringBuilder.append(startDate)
                    tvTime.text = stringBuilder
                } else {
                    // This branch also covers an end date with no start date. In that case
                    // startDate is empty, so the text begins with " - ".
                    tvTime.text = StringBuilder(startDate).append(" - ").append(endDate)
                }
                // A missing count is treated as 0 in the total and in the percentage.
                val f = if (item.finish != null) {
                    item.finish!!
                } else 0
                val uf = if (item.unFinish != null) {
                    item.unFinish!!
                } else 0
                val count = f + uf
                if (item.finish == null) {
                    tvDone.text = "0"
                } else tvDone.text = item.finish.toString()
                if (item.unFinish == null) {
                    tvNotDone.text = "0"
                } else tvNotDone.text = item.unFinish.toString()
                tvCenterTotal.text =
                    String.format("%s %s", count.toString(), context.getString(R.string.tab_task))
                // The percentage is truncated, not rounded. For example, finish 1 and unFinish 2
                // give 1/3*100 = 33.33, which shows as "33%". The f > 0 guard also prevents
                // dividing by a zero count.
                tvCenterPercent.text = StringBuilder(if (f > 0) {
                    ((f.toDouble() / count) * 100).toInt().toString()
                } else {
                    "0"
                }).append("%")
                // The progress bar gets the same truncated percentage, so finish 1 and unFinish 2
                // set it to 33.
                progressFinish.progress = if (f > 0) {
                    ((f.toDouble() / count) * 100).toInt()
                } else 0

                // Both branches set the visibility of all five views, so a recycled row never
                // keeps the state of the project it showed before. Only a total of zero hides the
                // statistics and shows the no-data views.
                if (count == 0) {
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
    }
}
