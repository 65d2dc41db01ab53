/*
 * Binds a RecyclerView of project report cards, where each ReportProjectEntity in reportList
 * chooses its card layout through its type, and four types map to their own view holders. The
 * adapter keeps the display state shared by the cards: the task-count mode in status, the per-user
 * option in mReportType and mStatusReportUser, and the titles, scale values and width. The host
 * sets this state before binding, and the filter popups change it before asking for a rebind. Taps
 * leave through the OnClickDateTime and OnClickUser interfaces and through the callbackEisenhower
 * and consumer lambdas. The task-count mode picked for each project is saved as JSON in
 * preferences under CACHE_FILTER_REPORT and read back whenever a view holder is created.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import java.text.DecimalFormat
import org.joda.time.DateTime
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.ViewTaskProgress
import vn.com.cyretro.tms.entity.FilterReportEntity
import vn.com.cyretro.tms.entity.project.EMarkImportance
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.entity.reportproject.EType
import vn.com.cyretro.tms.entity.reportproject.ReportProjectEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.report.popup.FilterProjectCountPopup
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.viewholder.EisenhowerViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.viewholder.ReportSumTaskByUserViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.viewholder.ReportTaskCountViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.viewholder.ReportTaskUserByDateViewHolder

/**
 * consumer receives the three values that each ReportSumTaskByUserViewHolder reports, forwarded
 * unchanged. When it is null, those values are dropped.
 */
class ReportProjectAdapter(
    var context: Context,
    var consumer: ((String?, Int?, Int?) -> Unit)? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Options of the task-count filter popup. Index 0 is the status chart and index 1 the average
     * progress view, matching the two values of status.
     */
    var listPopup: ArrayList<ObjectPopup> = getDataDummyPopup()
    /**
     * Four options of the per-user report popup. The index chosen becomes mReportType, so indices
     * 0 to 3 line up with the branches in the REPORT_SUM_TASK_BY_USER binding.
     */
    var mListDataByUser: ArrayList<ObjectPopup> = getDataReportByUser()

    /**
     * One entry per card. Each entry's type selects the holder, and only the matching report field
     * of that entry is read during binding.
     */
    var reportList = ArrayList<ReportProjectEntity>()
    /**
     * Passed unchanged to the by-date holder along with that card's data.
     */
    var biggestNumberDate = 0
    /**
     * Passed unchanged to bindData of the sum-by-user holder.
     */
    var biggestNumberUser = 0.0
    /**
     * These titles are lateinit. Binding a by-date or by-user card before they are set throws, and
     * onBindViewHolder catches the throw and hands it to handleException, so that card is left
     * partly bound.
     */
    lateinit var titleTaskByDate: String
    lateinit var titleTaskByUser: String
    /**
     * Must be assigned before the date row of a by-date card is tapped. onClickUser must likewise
     * be assigned before the per-user popup or its date row is used.
     */
    lateinit var onClickDateTime: OnClickDateTime
    lateinit var onClickUser: OnClickUser
    /**
     * 0 shows the pie chart and task progress view, 1 shows the average progress block. The value
     * is restored per project from the cache in onCreateViewHolder.
     */
    var status = 0  // trạng thái biểu đồ báo cáo (có 2 trạng thái (biểu đồ và tiến độ))
    /**
     * Passed as the last argument to bindData of the sum-by-user holder.
     */
    var mSelectedReport = 3  // lựa chọn report theo tuần, tháng, quý, năm
    /**
     * Its ID is used when caching and restoring the filter, and its created date fills the date
     * line. Since it is lateinit, it must be set before onCreateViewHolder runs while the cache
     * has entries.
     */
    lateinit var project: Project
    /**
     * Cache entries that pair a project ID with a popup index. The list is overwritten from
     * preferences each time a holder is created, and one entry is appended on every task-count
     * choice.
     */
    var listCacheStatus: ArrayList<FilterReportEntity> = arrayListOf()
    /**
     * The chosen per-user report option, 0 to 3. mStatusReportUser always takes the same value and
     * is read only to restore the popup checkmarks.
     */
    var mReportType = 0
    var mStatusReportUser = 0
    /**
     * Passed unchanged to bindData of the sum-by-user holder.
     */
    var width = 0
    /**
     * Completion percentage shown in the average progress view. When it is null, that view
     * switches to its no-data state.
     */
    var progress: Float? = null
    /**
     * Receives an EMarkImportance value when an Eisenhower quadrant is tapped. When it is null,
     * taps do nothing.
     */
    var callbackEisenhower: ((importance: Int) -> Unit)? = null
    /**
     * The popup index a user picks is stored directly as status, so these entries must stay in
     * this order.
     */
    private fun getDataDummyPopup(): ArrayList<ObjectPopup> {
        return arrayListOf(
            ObjectPopup(
                context.getString(R.string.status_task_report),
                isSelected = true
            ),
            ObjectPopup(
                context.getString(R.string.process_task_avg_report),
                isSelected = false
            )
        )
    }

    /**
     * The first entry starts selected. Later selections are re-synced from mStatusReportUser in
     * onCreateViewHolder.
     */
    private fun getDataReportByUser(): ArrayList<ObjectPopup> {
        return arrayListOf(
            ObjectPopup(context.getString(R.string.report_done_an_not_done_by_user), isSelected = true),
            ObjectPopup(context.getString(R.string.report_done_by_user), isSelected = false),
            ObjectPopup(context.getString(R.string.report_not_done_by_user), isSelected = false),
            ObjectPopup(context.getString(R.string.amount_of_work_delayed), isSelected = false)
        )
    }

    /**
     * Opens the task-count filter below anchor, 250sdp wide. A choice stores the picked entity,
     * switches status, caches the choice for the current project and rebinds item 0, so the
     * task-count card is expected at the head of reportList.
     */
    private fun showPopup(anchor: View) {
        try {
            val popup = FilterProjectCountPopup(context)
            popup.onClickFilterPopup = (object : FilterProjectCountPopup.OnClickFilterPopup {
                override fun onClickFilterPopup(entity: ObjectPopup, position: Int) {
                    try {
                        listPopup[position] = entity
                        status = position
                        // The entry is appended rather than replaced, so the cache can hold
                        // several entries for one project. On restore, the last entry for a
                        // project wins.
                        listCacheStatus.add(
                            FilterReportEntity(
                                project.projectID,
                                position
                            )
                        )
                        // The whole list is rewritten as JSON on each choice, so the stored value
                        // grows with every pick.
                        AppPreferences.setString(
                            "CACHE_FILTER_REPORT", MISACommon.convertObjectToJson(
                                listCacheStatus
                            )
                        )
                        // Only the task-count card reads status, so only that row is rebound.
                        notifyItemChanged(0)
                    } catch (ex: Exception) {
                        MISACommon.handleException(ex)
                    }
                }
            })
            var width = context.resources.getDimensionPixelOffset(R.dimen._250sdp)
            popup.width = width
            popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popup.setData(listPopup)
            // The popup appears 5sdp below the anchor, aligned with its left edge.
            popup.showAsDropDown(
                anchor,
                0,
                context.resources.getDimensionPixelOffset(R.dimen._5sdp),
                Gravity.BOTTOM
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


    /**
     * Opens the per-user report options below anchor, at the screen width less 68sdp. pos is the
     * adapter position captured when the card was bound, and that row is rebound after a choice.
     */
    private fun showPopupReportByUser(anchor: View, pos: Int) {
        try {
            val popup = FilterProjectCountPopup(context)
            popup.onClickFilterPopup = (object : FilterProjectCountPopup.OnClickFilterPopup {
                override fun onClickFilterPopup(entity: ObjectPopup, position: Int) {
                    try {
                        mListDataByUser[position] = entity
                        // Both fields take the index. The host learns of the choice through
                        // onChooseOptionReport before the card is rebound with the new labels.
                        mReportType = position
                        mStatusReportUser = position
                        onClickUser.onChooseOptionReport(mReportType)
                        notifyItemChanged(pos)
                    } catch (ex: Exception) {
                        MISACommon.handleException(ex)
                    }
                }
            })
            var width = ((MISACommon.getScreenWidth(context)) - (context.resources.getDimensionPixelOffset(R.dimen._68sdp)))
            popup.width = width
            popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popup.setData(mListDataByUser)
            popup.showAsDropDown(
                anchor,
                0,
                context.resources.getDimensionPixelOffset(R.dimen._5sdp),
                Gravity.BOTTOM
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun getItemCount(): Int {
        return reportList.size
    }

    /**
     * The entity's type is returned as it is, so it must equal an EType value to get a matching
     * holder. Other values fall back to a default layout in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val ob = reportList[position]
        return ob.type
    }

    /**
     * Every branch registers its click listeners again, because holders are reused across
     * positions. A single catch at the end means any exception stops the rest of that card's
     * binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            when (getItemViewType(position)) {
                EType.PROJECT_TASK_COUNT.value -> {
                    if (holder is ReportTaskCountViewHolder) {
                        // The option row, the title and the dropdown icon all open the same popup,
                        // anchored to the option row.
                        holder.itemView.findViewById<LinearLayout>(R.id.lnChooseOption).setOnClickListener {
                            showPopup(holder.itemView.findViewById<LinearLayout>(R.id.lnChooseOption))
                        }
                        holder.itemView.findViewById<TextView>(R.id.tvProjectName).setOnClickListener {
                            showPopup(holder.itemView.findViewById<LinearLayout>(R.id.lnChooseOption))
                        }
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivDropDown).setOnClickListener {
                            showPopup(holder.itemView.findViewById<LinearLayout>(R.id.lnChooseOption))
                        }


                        // status 0 shows the chart and progress view and hides the average block,
                        // and status 1 does the reverse. Any other value hides all three.
                        holder.itemView.findViewById<PieChart>(R.id.pcOverviewChart)
                            .visibility =
                            if (status == 0) View.VISIBLE else View.GONE
                        holder.itemView.findViewById<ViewTaskProgress>(R.id.vProgress).visibility =
                            if (status == 0) View.VISIBLE else View.GONE
                        holder.itemView.findViewById<RelativeLayout>(R.id.rlProcessProject)
                            .visibility =
                            if (status == 1) View.VISIBLE else View.GONE

                        //set name and date
                        holder.tvProjectName.text =
                            if (status == 0) context.getString(R.string.status_task_report) else context.getString(
                                R.string.process_task_avg_report
                            )

                        // In status 1 the date line comes from the first item of the first inner
                        // list of reportTaskCount. If that list is empty the bind throws, and the
                        // catch below handles it.
                        if (status == 1) {
                            // With neither date, this shows the project's created date, or today
                            // when that is null, as dd/MM/yyyy. With only an end date, it shows
                            // that date alone, and with both it fills the from-to template. With
                            // only a start date no branch runs, so the text stays as before.
                            if (reportList[position].reportTaskCount[0][0].startDate == null
                                && reportList[position].reportTaskCount[0][0].endDate == null
                            ) {
                                val currentDate = DateTimeUtil.convertDateToString(
                                    DateTime.now().toDate()
                                )
                                holder.itemView.findViewById<TextView>(R.id.tvDueDate).text =
                                    DateTimeUtil.convertDateTime(
                                        project.createdDate
                                            ?: currentDate!!, "dd/MM/yyyy"
                                    )
                            } else if (reportList[position].reportTaskCount[0][0].startDate == null && reportList[position].reportTaskCount[0][0].endDate != null) {
                                val date = DateTimeUtil.convertStringToCalendar(
                                    reportList[position].reportTaskCount[0][0].endDate
                                )?.time
                                holder.itemView.findViewById<TextView>(R.id.tvDueDate).text =
                                    DateTimeUtil.convertServerTime(date, "dd/MM/yyyy")
                            } else if (reportList[position].reportTaskCount[0][0].startDate != null && reportList[position].reportTaskCount[0][0].endDate != null) {
                                val date = DateTimeUtil.convertStringToCalendar(
                                    reportList[position].reportTaskCount[0][0].startDate
                                )?.time
                                val date2 = DateTimeUtil.convertStringToCalendar(
                                    reportList[position].reportTaskCount[0][0].endDate
                                )?.time
                                holder.itemView.findViewById<TextView>(R.id.tvDueDate).text =
                                    context.getString(
                                        R.string.template_from_to_date,
                                        DateTimeUtil.convertDateToString(
                                            date,
                                            "dd/MM/yyyy"
                                        ), DateTimeUtil.convertDateToString(
                                            date2,
                                            "dd/MM/yyyy"
                                        )
                                    )
                            }
                            // Example: a progress of 45.678 sets the bar to 45, because toInt
                            // truncates. The label reads 45.68%, since #.## keeps at most two
                            // decimals and drops trailing zeros, so 50.0 reads 50%.
                            if (progress != null) {
                                holder.itemView.findViewById<ProgressBar>(R.id.progressFinish).progress =
                                    progress!!.toInt()
                                val format = DecimalFormat("#.##")
//                                nếu tỉ lệ thiết bị là dấu , thì thay bằng . dể convert -> hiển thị trên tablet dể bị lỗi
                                holder.itemView.findViewById<TextView>(R.id.tvCenterPercent).text =
                                    "${
                                        format.format(progress).replace(",", ".")
                                    }%"
                                holder.itemView.findViewById<RelativeLayout>(R.id.ctNoData).visibility =
                                    View.GONE
                            } else {
                                // Without progress the bar is reset to 0, so a reused holder does
                                // not keep another card's value, and the no-data overlay is shown.
                                holder.itemView.findViewById<ProgressBar>(R.id.progressFinish).progress =
                                    0
                                holder.itemView.findViewById<RelativeLayout>(R.id.ctNoData).visibility =
                                    View.VISIBLE
                            }
                        } else {

                            // In status 0 the holder draws the chart from the full reportTaskCount
                            // lists.
                            holder.binData(
                                reportList[position].reportTaskCount,
                                position,
                                project
                            )
                        }

                    }
                }
                EType.REPORT_TASK_USER_BY_DATE.value -> {
                    if (holder is ReportTaskUserByDateViewHolder) {
                        if (reportList.isEmpty()) {
                            holder.lnData.visibility = View.INVISIBLE
                            holder.lnNoData.visibility = View.VISIBLE
                        } else {
                            holder.lnData.visibility = View.VISIBLE
                            holder.lnNoData.visibility = View.GONE
                        }

                        // Draws this card's by-date data against biggestNumberDate.
                        holder.initMapReportTaskUserByDate(
                            context, reportList[position].reportTaskUserByDate,
                            biggestNumberDate
                        )
                        holder.tvDate.text = titleTaskByDate
                        // The date row forwards taps to onClickDateTime, which must be assigned by
                        // then.
                        holder.rlSelectDate.setOnClickListener {
                            MISACommon.disableView(it)
                            onClickDateTime.onClickDateTime()
                        }
                    }
                }
                EType.REPORT_SUM_TASK_BY_USER.value -> { // báo cáo năm, quý, tháng, tuần
                    if (holder is ReportSumTaskByUserViewHolder) {
                        // Tapping the option label opens the per-user popup, anchored to the label
                        // and tied to this position.
                        holder.tvReportByUser.setOnClickListener {
                            MISACommon.disableView(it)
                            showPopupReportByUser(holder.itemView.findViewById<TextView>(R.id.tvReportByUser), position)
                        }
                        // mReportType sets the labels, legend rows and legend colours. Options 0
                        // and 2 show two legend rows, 1 adds the done-out-of-date row, and 3 hides
                        // all three and shows the delay totals instead. A value outside 0 to 3
                        // matches no branch, so the views keep their previous state.
                        when (mReportType) {
                            0 -> {
                                holder.tvReportByUser.text =
                                    context.getString(R.string.report_done_an_not_done_by_user)
                                holder.llComplete.visible()
                                holder.llInComplete.visible()
                                holder.llDesDoneOutOfDate.gone()
                                holder.llReportTotalDelay.visibility = View.GONE
                                holder.llReportTotalNotDelay.visibility = View.GONE
                                holder.tvCompleted.text =
                                    context.getString(R.string.finish)
                                holder.tvInComplete.text =
                                    context.getString(R.string.unfinish)
                                holder.ivCompleted
                                    .setCardBackgroundColor(Color.parseColor("#35BE45"))
                                holder.cvInComplete
                                    .setCardBackgroundColor(Color.parseColor("#8DA3A6"))
                            }

                            1 -> {
                                holder.tvReportByUser.text =
                                    context.getString(R.string.report_done_by_user)
                                holder.llComplete.visible()
                                holder.llInComplete.visible()
                                holder.llDesDoneOutOfDate.visible()
                                holder.llReportTotalDelay.visibility = View.GONE
                                holder.llReportTotalNotDelay.visibility = View.GONE
                                holder.tvCompleted.text =
                                    context.getString(R.string.piechart_desc_1)
                                holder.tvInComplete.text =
                                    context.getString(R.string.piechart_desc_0)
                                holder.tvDonOutOfDate.text =
                                    context.getString(R.string.piechart_desc_2)
                                holder.ivCompleted
                                    .setCardBackgroundColor(Color.parseColor("#37C5AB"))
                                holder.cvInComplete
                                    .setCardBackgroundColor(Color.parseColor("#35BE45"))
                                holder.cvDoneOutOfDate
                                    .setCardBackgroundColor(Color.parseColor("#A4CF30"))

                            }
                            2 -> {
                                holder.tvReportByUser.text =
                                    context.getString(R.string.report_not_done_by_user)
                                holder.llComplete.visible()
                                holder.llInComplete.visible()
                                holder.llDesDoneOutOfDate.gone()
                                holder.llReportTotalDelay.visibility = View.GONE
                                holder.llReportTotalNotDelay.visibility = View.GONE
                                holder.tvCompleted.text =
                                    context.getString(R.string.report_not_done_date_des)
                                holder.tvInComplete.text =
                                    context.getString(R.string.report_not_done_out_of_date_des)
                                holder.ivCompleted
                                    .setCardBackgroundColor(Color.parseColor("#8DA3A6"))
                                holder.cvInComplete
                                    .setCardBackgroundColor(Color.parseColor("#e8384f"))
                            }
                            3 -> {
                                holder.tvReportByUser.text =
                                    context.getString(R.string.amount_of_work_delayed)
                                holder.llComplete.gone()
                                holder.llInComplete.gone()
                                holder.llDesDoneOutOfDate.gone()
                                holder.llReportTotalDelay.visible()
                                holder.llReportTotalNotDelay.visible()
                            }
                        }

                        // These visibility settings run after the legend setup and before the data
                        // is drawn.
                        if (reportList.isEmpty()) {
                            holder.lnData.visibility = View.INVISIBLE
                            holder.lnNoData.visibility = View.VISIBLE
                        } else {
                            holder.lnData.visibility = View.VISIBLE
                            holder.lnNoData.visibility = View.GONE
                        }
                        // biggestNumberUser, width and mSelectedReport are passed through
                        // unchanged. mReportType is not among the arguments.
                        holder.bindData(
                            context,
                            reportList[position].reportSumByTaskByUser,
                            biggestNumberUser, width, mSelectedReport
                        )
                        holder.tvDate.text = titleTaskByUser


                        // This card's date row goes to onClickUser.onClickUser, separate from the
                        // option choice that onChooseOptionReport handles.
                        holder.rlSelectDate.setOnClickListener {
                            MISACommon.disableView(it)
                            onClickUser.onClickUser()
                        }
                    }
                }
                EType.REPORT_EISENHOWER.value -> {
                    if (holder is EisenhowerViewHolder) {

                        // The holder draws the quadrants. The taps below map rlOne to IMPORTANCE,
                        // rlTwo to BOTH, rlThree to NONE and rlFour to URGENCY.
                        holder.binData(
                            reportList[position].reportEisenhower,
                            position
                        )
                        holder.itemView.apply {
                            findViewById<RelativeLayout>(R.id.rlOne).onClick {
                                callbackEisenhower?.invoke(EMarkImportance.IMPORTANCE.value)
                            }
                            findViewById<RelativeLayout>(R.id.rlFour).onClick {
                                callbackEisenhower?.invoke(EMarkImportance.URGENCY.value)
                            }
                            findViewById<RelativeLayout>(R.id.rlTwo).onClick {
                                callbackEisenhower?.invoke(EMarkImportance.BOTH.value)
                            }
                            findViewById<RelativeLayout>(R.id.rlThree).onClick {
                                callbackEisenhower?.invoke(EMarkImportance.NONE.value)
                            }
                        }
                    }
                }

            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Before inflating, restores status for the current project from the preferences cache. It
     * then resets the selected flags of both popup lists from status and mStatusReportUser, so the
     * checkmarks follow the state when a holder is created, not at each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A missing or empty cache gives an empty list. Otherwise the stored JSON is read again
        // and parsed as a list of FilterReportEntity through FilterReportListTypeToken.
        val cacheFilter = AppPreferences.getString("CACHE_FILTER_REPORT", "")
        listCacheStatus = if (cacheFilter.isNullOrEmpty()) {
            arrayListOf()
        } else {
            val itemsList = AppPreferences.getString("CACHE_FILTER_REPORT")!!
            val type = FilterReportListTypeToken().type
            MISACommon.convertJsonToList(itemsList, type)!!
        }
        // Later entries override earlier ones. With (P,0) and then (P,1) cached for project P,
        // status becomes 1, and with no entry for P, status keeps its current value.
        if (listCacheStatus.isNotEmpty()) {
            listCacheStatus.forEach {
                if (it.projectId == project.projectID) {
                    status = it.position!!
                }
            }
        }
        //Mỗi lần được sử dụng lại sẽ checked lại
        listPopup.forEachIndexed { index, item ->
            item.isSelected = (status == index)
        }
        //Mỗi lần được sử dụng lại sẽ checked lại
        mListDataByUser.forEachIndexed { index, item ->
            item.isSelected = (mStatusReportUser == index)
        }
        // Each EType maps to its own layout and holder. Any other type inflates the by-date
        // layout, and onBindViewHolder leaves it unbound because that type matches none of its
        // branches.
        return when (viewType) {
            EType.PROJECT_TASK_COUNT.value -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_task_report, parent, false)
                ReportTaskCountViewHolder(view)
            }

            EType.REPORT_TASK_USER_BY_DATE.value -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_report_task_user_by_date, parent, false)
                ReportTaskUserByDateViewHolder(view)
            }

            EType.REPORT_SUM_TASK_BY_USER.value -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_recyclerview_report_sum_task_by_user, parent, false)
                // The holder's three-value callback reads consumer each time it fires, so a
                // consumer assigned after creation still receives the values.
                ReportSumTaskByUserViewHolder(view) { value1: String?, value2: Int?, value3: Int? ->
                    consumer?.invoke(
                        value1,
                        value2,
                        value3
                    )
                }
            }

            EType.REPORT_EISENHOWER.value -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_report_eisenhower, parent, false)
                EisenhowerViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_report_task_user_by_date, parent, false)
                ReportTaskUserByDateViewHolder(view)
            }
        }
    }


    /**
     * Host hook for taps on the date row of the by-date card.
     */
    interface OnClickDateTime {
        fun onClickDateTime()
    }

    /**
     * Host hooks for the sum-by-user card. onChooseOptionReport gets the popup index 0 to 3, and
     * onClickUser gets taps on the date row.
     */
    interface OnClickUser {
        fun onChooseOptionReport(type: Int)
        fun onClickUser()
    }

}
