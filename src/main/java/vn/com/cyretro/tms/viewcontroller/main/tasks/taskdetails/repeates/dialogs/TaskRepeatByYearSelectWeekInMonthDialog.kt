/*
 * Shows a dialog where the user picks one day of the week and one week of the month, with a
 * summary line of the current pair. newInstance stores the caller's pair, and initView rebuilds
 * both lists from the enums, matching entries by key. Each adapter's click callback moves the
 * selected flag to the tapped entry, redraws its list and refreshes the summary. Done passes the
 * current pair to consumer and dismisses, while the close icon dismisses without calling it;
 * onStart sizes the window.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.dialogs

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.ExtKeyPair
import vn.com.cyretro.tms.entity.enums.DayInWeekEnum
import vn.com.cyretro.tms.entity.enums.WeekInMonthEnum
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.adapters.DayInWeekAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.adapters.WeekInMonthAdapter

class TaskRepeatByYearSelectWeekInMonthDialog: BaseDialogFragment() {
    /**
     * Filled only by initDataView during initView, so both lists stay null until the view is
     * built.
     */
    private var weeks: ArrayList<ExtKeyPair>? = null
    private var dates: ArrayList<ExtKeyPair>? = null
    /**
     * Starts as the caller's object, then is replaced by the matching list entry, so later flag
     * resets in the click callbacks change items the adapter actually shows.
     */
    private var dateSelected: ExtKeyPair? = null
    private var weekSelected: ExtKeyPair? = null
    lateinit var weekAdapter: WeekInMonthAdapter
    lateinit var dateAdapter: DayInWeekAdapter
    /**
     * Called only from Done; either argument can be null when no key matched and the user tapped
     * nothing in that list.
     */
    var consumer: ((dateSelected: ExtKeyPair?, weekSelected: ExtKeyPair?) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_task_repeat_select_week_in_month
    }

    // Builds the day and week lists, marking the entries matching the preselected keys
    private fun initDataView() {
        dates = ArrayList(DayInWeekEnum.values().map { diwe->
            ExtKeyPair(
                diwe.code,
                diwe.codeInt,
                getString(diwe.textId),
                isSelected = diwe.code == dateSelected?.key
            )
        })
        weeks = ArrayList(
            WeekInMonthEnum.values().map {
                ExtKeyPair(
                    it.code,
                    it.codeInt,
                    getString(it.textId),
                    isSelected = it.code == weekSelected?.key
                )
            }
        )
        // Re-points both selections at the fresh list entries; if no entry matched the preselected
        // key, the selection becomes null.
        dateSelected = dates?.firstOrNull { it.isSelected }
        weekSelected = weeks?.firstOrNull { it.isSelected }
    }
    @SuppressLint("SetTextI18n")
    private fun setTextSelected() {
        // The summary is written only once a day is chosen, as day text, a space, then the
        // lowercased week text, so day "D" and week "W" give "D w"; a missing week leaves a
        // trailing space.
        if(dateSelected != null) {
            requireView().findViewById<TextView>(R.id.tvSelected).text =
                "${dateSelected?.textValue ?: ""} ${(weekSelected?.textValue ?: "").toLowerCase()}"
        }
    }
    companion object {
        /**
         * Only the key of each passed pair is used, because initDataView swaps it for the matching
         * enum-built entry.
         */
        fun newInstance(
            dateSelected: ExtKeyPair?,
            weekSelected: ExtKeyPair?,
        ) = TaskRepeatByYearSelectWeekInMonthDialog().apply {
            this.dateSelected = dateSelected
            this.weekSelected = weekSelected
        }
    }

    override fun getLayoutWidth(): Int {
        return MISACommon.getScreenWidth(activity!!) - resources.getDimensionPixelOffset(R.dimen._50sdp)
    }

    override fun initView(view: View) {
        initDataView()
        setTextSelected()
        // Clears the old entry's flag before setting the new one so at most one row stays marked,
        // then redraws every row and the summary.
        dateAdapter = DayInWeekAdapter(context!!, dates, { dateSelect ->
            dateSelected?.isSelected = false
            dateSelect?.isSelected = true
            dateSelected = dateSelect
            dateAdapter.notifyDataSetChanged()
            setTextSelected()
        })
        requireView().findViewById<RecyclerView>(R.id.rvDayInWeek).layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.rvDayInWeek).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rvDayInWeek).adapter = dateAdapter

        weekAdapter = WeekInMonthAdapter(context!!, weeks, { weekSelect ->
            weekSelected?.isSelected = false
            weekSelect?.isSelected = true
            weekSelected = weekSelect
            weekAdapter.notifyDataSetChanged()
            setTextSelected()
        })
        requireView().findViewById<RecyclerView>(R.id.rvWeekInMonth).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvWeekInMonth).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rvWeekInMonth).adapter = weekAdapter

        requireView().findViewById<TextView>(R.id.tvDone).setOnClickListener {
            consumer?.invoke(dateSelected, weekSelected)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Divides before multiplying, so a 1920-pixel screen gives 1920 / 6 = 320, then 320 * 5 =
        // 1600 pixels.
        val h = (MISACommon.getScreenHeight(activity!!) / 6 * 5)
        try {
            dialog?.window?.setLayout(getLayoutWidth(), h)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Returns the dialog itself so it can be chained after newInstance.
     */
    fun setConsumer(consumer: ((dateSelected: ExtKeyPair?, weekSelected: ExtKeyPair?) -> Unit)?): TaskRepeatByYearSelectWeekInMonthDialog {
        this.consumer = consumer
        return this
    }
}
