/*
 * Draws one horizontal bar chart row per assignee for one of four task report types, chosen by
 * reportType. onBindViewHolder scales each bar's width to the row's count for that bar divided by
 * biggestNumber, times width. It then calls the holder's three-argument binData, which fills in
 * the name and counts and shows only that report's row groups. Tapping a bar passes the assignee
 * ID, a bar code and the report type to consumer. biggestNumber and width are adapter-wide state
 * that must be set before rows bind; while either is zero, every bar is drawn with zero width.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.LinearLayout
import android.widget.TextView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumEmployeeReport
import vn.com.cyretro.tms.entity.reportproject.DataReportSumByTaskByUser
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.visible

/**
 * reportType is read on every bind, so changing it only affects rows bound afterwards. consumer
 * receives the assignee ID (empty string when null), a numeric code naming which bar was tapped,
 * and the report type whose branch set the listener.
 */
class ReportSumByTaskByUserAdapter(
    var reportType: Int,
    context: Context,
    val consumer: ((String, Int, Int) -> Unit),
) :
    BaseListAdapter<DataReportSumByTaskByUser, ReportSumByTaskByUserAdapter.ReportSumByTaskByUserViewHolder>(context) {

    /**
     * Shared denominator for every bar in every row, so bars are comparable across assignees. The
     * value 0.0 is read as "no data" and forces all bars of the current type to zero width. A
     * count above biggestNumber gives a bar wider than width.
     */
    var biggestNumber = 0.0
    /**
     * Width that a bar whose count equals biggestNumber receives, written straight into
     * LayoutParams.width, so it is in pixels. It defaults to 0, which collapses every bar until it
     * is set.
     */
    var width = 0

    override fun getFilter(): Filter {
        TODO("not implemented")
    }

    /**
     * The whole bind runs inside one try. An exception, such as a failed LayoutParams cast, goes
     * to MISACommon.handleException and leaves the row partly bound. A reportType matching none of
     * the four branches changes nothing in the row.
     */
    override fun onBindViewHolder(holder: ReportSumByTaskByUserViewHolder, i: Int) {
        try {
            val user = mData[i]
            when (reportType) {
                EnumEmployeeReport.REPORT_DONE_AND_NOT_DONE.type -> {
                    //Nếu có dữ liệu
                    if (biggestNumber != 0.0) {
                        // Hoàn thành
                        var number = (user.finishDate / biggestNumber)
                        // The cast needs the bar's parent to be a LinearLayout; otherwise it
                        // throws and lands in the catch below.
                        var finishLP = holder.progressDone.layoutParams as LinearLayout.LayoutParams
                        // The fraction is truncated toward zero. With width 400, biggestNumber 20
                        // and finishDate 5: 5 / 20 = 0.25, and 0.25 * 400 = 100 px.
                        finishLP.width = (width * number).toInt()
                        // Assigning the params back through setLayoutParams is what requests a new
                        // layout; changing the width field alone would not redraw the bar.
                        holder.progressDone.layoutParams = finishLP
                        // Chưa hoàn thành
                        number = (user.unFinishDate / biggestNumber)
                        var unfinishLP = holder.progressNotDone.layoutParams as LinearLayout.LayoutParams
                        unfinishLP.width = (width * number).toInt()
                        holder.progressNotDone.layoutParams = unfinishLP
                    } else {
                        // apply sets the width on the view's existing params object and returns
                        // that object. The cast and reassignment then trigger the relayout,
                        // exactly as in the scaled path.
                        holder.progressDone.layoutParams =
                            holder.progressDone.layoutParams.apply { width = 0 } as LinearLayout.LayoutParams
                        holder.progressNotDone.layoutParams =
                            holder.progressNotDone.layoutParams.apply { width = 0 } as LinearLayout.LayoutParams
                    }
                    // Called after the widths are set; it fills the texts and shows only this
                    // type's groups, so the bars sized above are the ones visible.
                    holder.binData(mData[i], i, reportType)
                    // Listeners are set again on each bind, replacing those of a recycled holder,
                    // so each tap reports the user bound last. Code 7 marks the done bar and code
                    // 5 the not-done bar.
                    holder.progressDone.setOnClickListener {
                        MISACommon.disableView(it)
                        consumer.invoke(user.assigneeID ?: "", 7, EnumEmployeeReport.REPORT_DONE_AND_NOT_DONE.type)
                    }
                    holder.progressNotDone.setOnClickListener {
                        MISACommon.disableView(it)
                        consumer.invoke(user.assigneeID ?: "", 5, EnumEmployeeReport.REPORT_DONE_AND_NOT_DONE.type)
                    }
                }

                // Same scaling scheme with the not-done-on-time and not-done-overdue counts. Codes
                // 13 and 14 identify those two bars.
                EnumEmployeeReport.REPORT_NOT_DONE.type -> {
                    //Nếu có dữ liệu
                    if (biggestNumber != 0.0) {
                        // Chưa hoàn thành - dl
                        var number = (user.notDoneDate / biggestNumber)
                        var notDoneDate = holder.progressNotDoneDate.layoutParams as LinearLayout.LayoutParams
                        notDoneDate.width = (width * number).toInt()
                        holder.progressNotDoneDate.layoutParams = notDoneDate
                        // Chưa hoàn thành - qh
                        number = (user.notDoneOutDate / biggestNumber)
                        var notDoneOutDate = holder.progressNotDoneOutDate.layoutParams as LinearLayout.LayoutParams
                        notDoneOutDate.width = (width * number).toInt()
                        holder.progressNotDoneOutDate.layoutParams = notDoneOutDate
                    } else {
                        holder.progressNotDoneDate.layoutParams =
                            holder.progressNotDoneDate.layoutParams.apply { width = 0 } as LinearLayout.LayoutParams
                        holder.progressNotDoneOutDate.layoutParams =
                            holder.progressNotDoneOutDate.layoutParams.apply { width = 0 } as LinearLayout.LayoutParams
                    }
                    holder.binData(mData[i], i, reportType)
                    holder.progressNotDoneDate.setOnClickListener {
                        MISACommon.disableView(it)
                        consumer.invoke(user.assigneeID ?: "", 13, EnumEmployeeReport.REPORT_NOT_DONE.type)
                    }
                    holder.progressNotDoneOutDate.setOnClickListener {
                        MISACommon.disableView(it)
                        consumer.invoke(user.assigneeID ?: "", 14, EnumEmployeeReport.REPORT_NOT_DONE.type)
                    }
                }


                // Compares delayed against not-delayed task counts. Both bars share the same
                // biggestNumber, so it must cover the larger of the two counts for the bars to
                // stay within width.
                EnumEmployeeReport.REPORT_AMOUNT_OF_WORK_DELAYED.type -> {
                    //Nếu có dữ liệu
                    if (biggestNumber != 0.0) {
                        var number = (user.totalDelay / biggestNumber)
                        var totalDelay = holder.processTotalDelayed.layoutParams as LinearLayout.LayoutParams
                        totalDelay.width = (width * number).toInt()
                        holder.processTotalDelayed.layoutParams = totalDelay
                        // Reuses number for the second bar. Example: totalTaskNotDelay 8,
                        // biggestNumber 10, width 300 gives 0.8 * 300 = 240 px.
                        number = (user.totalTaskNotDelay / biggestNumber)
                        var totalNotDelayed = holder.processTotalNotDelayed.layoutParams as LinearLayout.LayoutParams
                        totalNotDelayed.width = (width * number).toInt()
                        holder.processTotalNotDelayed.layoutParams = totalNotDelayed
                    } else {
                        holder.processTotalDelayed.layoutParams =
                            holder.processTotalDelayed.layoutParams.apply { width = 0 } as LinearLayout.LayoutParams
                        holder.processTotalNotDelayed.layoutParams =
                            holder.processTotalNotDelayed.layoutParams.apply { width = 0 } as LinearLayout.LayoutParams
                    }
                    holder.binData(mData[i], i, reportType)
                    // Codes 15 and 16 identify the delayed and not-delayed bars.
                    holder.processTotalDelayed.setOnClickListener {
                        MISACommon.disableView(it)
                        consumer.invoke(user.assigneeID ?: "", 15, EnumEmployeeReport.REPORT_AMOUNT_OF_WORK_DELAYED.type)
                    }
                    holder.processTotalNotDelayed.setOnClickListener {
                        MISACommon.disableView(it)
                        consumer.invoke(user.assigneeID ?: "", 16, EnumEmployeeReport.REPORT_AMOUNT_OF_WORK_DELAYED.type)
                    }
                }

                // Completed tasks split three ways: finished before, on, and after the due date.
                // Each gets its own bar, scaled the same way, with codes 10, 11 and 12 in that
                // order.
                EnumEmployeeReport.REPORT_DONE.type -> {
                    //Nếu có dữ liệu
                    if (biggestNumber != 0.0) {
                        // hoàn thành - trước hạn
                        var number = (user.beforeDoneFinishDate / biggestNumber)
                        var progressBeforeDoneFinishDate =
                            holder.progressBeforeDoneFinishDate.layoutParams as LinearLayout.LayoutParams
                        progressBeforeDoneFinishDate.width = (width * number).toInt()
                        holder.progressBeforeDoneFinishDate.layoutParams = progressBeforeDoneFinishDate
                        // hoàn thành - dl
                        number = (user.doneFinishDate / biggestNumber)
                        var progressDoneFinishDate =
                            holder.progressDoneFinishDate.layoutParams as LinearLayout.LayoutParams
                        progressDoneFinishDate.width = (width * number).toInt()
                        holder.progressDoneFinishDate.layoutParams = progressDoneFinishDate
                        // hoàn thành - qh
                        number = (user.doneOutOfDate / biggestNumber)
                        var progressDoneOutOfDate =
                            holder.progressDoneOutOfDate.layoutParams as LinearLayout.LayoutParams
                        progressDoneOutOfDate.width = (width * number).toInt()
                        holder.progressDoneOutOfDate.layoutParams = progressDoneOutOfDate
                    } else {
                        holder.progressBeforeDoneFinishDate.layoutParams =
                            holder.progressBeforeDoneFinishDate.layoutParams.apply { width = 0 } as LinearLayout.LayoutParams
                        holder.progressDoneFinishDate.layoutParams =
                            holder.progressDoneFinishDate.layoutParams.apply { width = 0 } as LinearLayout.LayoutParams
                        holder.progressDoneOutOfDate.layoutParams =
                            holder.progressDoneOutOfDate.layoutParams.apply { width = 0 } as LinearLayout.LayoutParams
                    }
                    holder.binData(mData[i], i, reportType)
                    holder.progressBeforeDoneFinishDate.setOnClickListener {
                        MISACommon.disableView(it)
                        consumer.invoke(user.assigneeID ?: "", 10, EnumEmployeeReport.REPORT_DONE.type)
                    }
                    holder.progressDoneFinishDate.setOnClickListener {
                        MISACommon.disableView(it)
                        consumer.invoke(user.assigneeID ?: "", 11, EnumEmployeeReport.REPORT_DONE.type)
                    }
                    holder.progressDoneOutOfDate.setOnClickListener {
                        MISACommon.disableView(it)
                        consumer.invoke(user.assigneeID ?: "", 12, EnumEmployeeReport.REPORT_DONE.type)
                    }
                }
            }
        } catch (e: Exception) {
            // Failures anywhere in the bind are handled here and not rethrown, so the list keeps
            // binding the other rows.
            MISACommon.handleException(e)
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item itself; passing viewGroup still
     * lets the inflater apply the parent's layout params to the root view.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ReportSumByTaskByUserViewHolder {
        // A single item layout holds the views for all four report types; binData chooses which
        // groups are visible.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_report_sum_task_by_user, viewGroup, false)
        return ReportSumByTaskByUserViewHolder(itemView)
    }

    /**
     * Holds references to every bar, count label and row container in the item layout. The adapter
     * sizes the bar views, and binData sets the labels and visibility.
     */
    class ReportSumByTaskByUserViewHolder(itemView: View) : BaseViewHolder<DataReportSumByTaskByUser>(itemView) {

        // tất cả trạng thái
        lateinit var tvUser: TextView
        /**
         * Bar views whose widths the adapter sets directly; for the done and not-done report they
         * are also the tap targets.
         */
        lateinit var progressDone: View
        lateinit var progressNotDone: View
        lateinit var tvDone: TextView
        lateinit var tvUnFinish: TextView

        // chưa làm - deadline đã trễ
        //chưa làm - qh
        lateinit var progressNotDoneDate: View
        lateinit var progressNotDoneOutDate: View
        lateinit var tvNotDoneDate: TextView
        lateinit var tvNotDoneOutDate: TextView
        /**
         * The ll containers wrap each bar with its label; binData hides or shows whole containers,
         * not single bars.
         */
        lateinit var llDone: LinearLayout
        lateinit var llNotDone: LinearLayout
        lateinit var llNotDoneDate: LinearLayout
        lateinit var llNotDoneOutDate: LinearLayout

        // hoàn thành -chưa xong thì đã quá hạn
        lateinit var llBeforeDoneFinishDate: LinearLayout
        lateinit var llDoneFinishDate: LinearLayout
        lateinit var llDoneOutOfDate: LinearLayout
        lateinit var progressBeforeDoneFinishDate: View
        lateinit var progressDoneFinishDate: View // hoàn dl
        lateinit var progressDoneOutOfDate: View // hoàn qh
        lateinit var tvBeforeDoneFinishDate: TextView
        lateinit var tvDoneFinishDate: TextView
        lateinit var tvDoneOutOfDate: TextView

        // số lượng chưa làm bị trễ hạn
        lateinit var llTotalDelayed: LinearLayout
        /**
         * Named with "process", but resolved from the progressTotalDelayed ID; the adapter uses
         * this name.
         */
        lateinit var processTotalDelayed: View
        lateinit var tvTotalDelayed: TextView
        lateinit var llTotalNotDelayed: LinearLayout
        lateinit var processTotalNotDelayed: View
        lateinit var tvTotalNotDelayed: TextView

        /**
         * Every field is lateinit. If a lookup throws midway, the remaining fields stay
         * uninitialized, and reading one later throws UninitializedPropertyAccessException, which
         * the caller's try catches.
         */
        override fun findViewByID(itemView: View) {
            try {
                tvUser = itemView.findViewById(R.id.tvUser)
                progressDone = itemView.findViewById(R.id.progressDone)
                progressNotDone = itemView.findViewById(R.id.progressNotDone)
                // This ID comes from the R class of the vn.com.cyretro.ml.tms package, not the
                // imported R, so the view must be defined there.
                tvDone = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvDone)
                tvUnFinish = itemView.findViewById(R.id.tvUnFinish)

                progressNotDoneDate = itemView.findViewById(R.id.progressNotDoneDate)
                progressNotDoneOutDate = itemView.findViewById(R.id.progressNotDoneOutDate)
                tvNotDoneDate = itemView.findViewById(R.id.tvNotDoneDate)
                tvNotDoneOutDate = itemView.findViewById(R.id.tvNotDoneOutDate)
                llDone = itemView.findViewById(R.id.llDone)
                llNotDone = itemView.findViewById(R.id.llNotDone)
                llNotDoneDate = itemView.findViewById(R.id.llNotDoneDate)
                llNotDoneOutDate = itemView.findViewById(R.id.llNotDoneOutDate)


                // hoàn thành -chưa xong thì đã quá hạn
                llBeforeDoneFinishDate = itemView.findViewById(R.id.llBeforeDoneFinishDate)
                llDoneFinishDate = itemView.findViewById(R.id.llDoneFinishDate)
                llDoneOutOfDate = itemView.findViewById(R.id.llDoneOutOfDate)
                progressBeforeDoneFinishDate = itemView.findViewById(R.id.progressBeforeDoneFinishDate)
                progressDoneFinishDate = itemView.findViewById(R.id.progressDoneFinishDate)
                progressDoneOutOfDate = itemView.findViewById(R.id.progressDoneOutOfDate)
                tvBeforeDoneFinishDate = itemView.findViewById(R.id.tvBeforeDoneFinishDate)
                tvDoneFinishDate = itemView.findViewById(R.id.tvDoneFinishDate)
                tvDoneOutOfDate = itemView.findViewById(R.id.tvDoneOutOfDate)

                // số lượng chưa làm bị trễ hạn
                llTotalDelayed = itemView.findViewById(R.id.llTotalDelayed)
                processTotalDelayed = itemView.findViewById(R.id.progressTotalDelayed)
                tvTotalDelayed = itemView.findViewById(R.id.tvTotalDelayed)
                llTotalNotDelayed = itemView.findViewById(R.id.llTotalNotDelayed)
                processTotalNotDelayed = itemView.findViewById(R.id.progressTotalNotDelayed)
                tvTotalNotDelayed = itemView.findViewById(R.id.tvTotalNotDelayed)

            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * Left empty; the adapter always calls the three-argument overload, which needs the report
         * type.
         */
        override fun binData(entity: DataReportSumByTaskByUser, position: Int) {}

        /**
         * Each branch sets the name, writes its counts and sets the visibility of every group
         * explicitly. A holder bound under one type and reused after reportType changes therefore
         * doesn't keep another type's rows visible. Exceptions are swallowed after handling, like
         * in the adapter.
         */
        fun binData(entity: DataReportSumByTaskByUser, position: Int, type: Int) {
            try {
                when (type) {
                    EnumEmployeeReport.REPORT_DONE_AND_NOT_DONE.type -> {
                        // tất cả trạng thái
                        tvUser.text = entity.assigneeName
                        // toInt truncates toward zero, so a count of 3.9 shows as "3" while its
                        // bar is still scaled from 3.9.
                        tvDone.text = entity.finishDate.toInt().toString()
                        tvUnFinish.text = entity.unFinishDate.toInt().toString()
                        visible(llDone)
                        visible(llNotDone)
                        gone(llNotDoneDate)
                        gone(llNotDoneOutDate)
                        // hoàn thành -chưa xong thì đã quá hạn
                        gone(llBeforeDoneFinishDate)
                        gone(llDoneFinishDate)
                        gone(llDoneOutOfDate)
                        // số lượng chưa làm bị trễ hạn
                        gone(llTotalDelayed)
                        gone(llTotalNotDelayed)
                    }

                    // Shows only the not-done-on-time and not-done-overdue groups, matching the
                    // bars sized in the adapter's REPORT_NOT_DONE branch.
                    EnumEmployeeReport.REPORT_NOT_DONE.type -> {
                        // chưa làm - deadline đã trễ
                        //chưa làm - qh
                        tvUser.text = entity.assigneeName
                        tvNotDoneDate.text = entity.notDoneDate.toInt().toString()
                        tvNotDoneOutDate.text = entity.notDoneOutDate.toInt().toString()
                        gone(llDone)
                        gone(llNotDone)
                        visible(llNotDoneDate)
                        visible(llNotDoneOutDate)
                        // hoàn thành -chưa xong thì đã quá hạn
                        gone(llBeforeDoneFinishDate)
                        gone(llDoneFinishDate)
                        gone(llDoneOutOfDate)
                        // số lượng chưa làm bị trễ hạn
                        gone(llTotalDelayed)
                        gone(llTotalNotDelayed)
                    }

                    // Shows only the delayed and not-delayed groups; the labels come from
                    // totalDelay and totalTaskNotDelay, the same fields that size the bars.
                    EnumEmployeeReport.REPORT_AMOUNT_OF_WORK_DELAYED.type -> {
                        // số lượng chưa làm bị trễ hạn
                        tvUser.text = entity.assigneeName
                        tvTotalDelayed.text = entity.totalDelay.toInt().toString()
                        tvTotalNotDelayed.text = entity.totalTaskNotDelay.toInt().toString()
                        gone(llDone)
                        gone(llNotDone)
                        gone(llNotDoneDate)
                        gone(llNotDoneOutDate)
                        // hoàn thành -chưa xong thì đã quá hạn
                        gone(llBeforeDoneFinishDate)
                        gone(llDoneFinishDate)
                        gone(llDoneOutOfDate)
                        visible(llTotalDelayed)
                        visible(llTotalNotDelayed)
                    }

                    // Shows the three completion groups (before, on and after the due date); every
                    // other group is hidden.
                    EnumEmployeeReport.REPORT_DONE.type -> {
                        // hoàn thành -chưa xong thì đã quá hạn
                        tvUser.text = entity.assigneeName
                        tvBeforeDoneFinishDate.text = entity.beforeDoneFinishDate.toInt().toString()
                        tvDoneFinishDate.text = entity.doneFinishDate.toInt().toString()
                        tvDoneOutOfDate.text = entity.doneOutOfDate.toInt().toString()
                        gone(llDone)
                        gone(llNotDone)
                        gone(llNotDoneDate)
                        gone(llNotDoneOutDate)
                        visible(llBeforeDoneFinishDate)
                        visible(llDoneFinishDate)
                        visible(llDoneOutOfDate)
                        // số lượng chưa làm bị trễ hạn
                        gone(llTotalDelayed)
                        gone(llTotalNotDelayed)
                    }

                    else -> {
                        // tất cả trạng thái
                        tvUser.text = entity.assigneeName
                        // Any type not listed falls back to the done and not-done layout. From
                        // onBindViewHolder this path is never reached, since that method only
                        // calls binData for the four listed types.
                        tvDone.text = entity.finishDate.toInt().toString()
                        tvUnFinish.text = entity.unFinishDate.toInt().toString()
                        visible(llDone)
                        visible(llNotDone)
                        gone(llNotDoneDate)
                        gone(llNotDoneOutDate)
                        // hoàn thành -chưa xong thì đã quá hạn
                        gone(llBeforeDoneFinishDate)
                        gone(llDoneFinishDate)
                        gone(llDoneOutOfDate)
                        // số lượng chưa làm bị trễ hạn
                        gone(llTotalDelayed)
                        gone(llTotalNotDelayed)
                    }
                }

            } catch (e: Exception) {
                // Handled and not rethrown, so a failed bind leaves whatever texts and visibility
                // were already set.
                MISACommon.handleException(e)
            }
        }
    }
}
