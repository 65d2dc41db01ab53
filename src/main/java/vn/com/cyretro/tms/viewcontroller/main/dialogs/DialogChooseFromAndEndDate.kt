/*
 * Dialog fragment that lets the user pick a start and end day on a single-selection calendar, with
 * two header rows choosing which end the next tap sets. Each calendar tap is checked against the
 * other end, stored, and then the calendar highlight and both date texts are redrawn. Clearing
 * either DateTimeView nulls that end and disables Done. Done passes both Calendars to the consumer
 * and closes the dialog. Starting dates come from the chained setters and are first drawn in
 * initView.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView
import com.archit.calendardaterangepicker.customviews.DateRangeCalendarViewApi
import com.archit.calendardaterangepicker.customviews.DateRangeMonthView
import com.archit.calendardaterangepicker.models.SelectionMode
import java.util.Calendar
import java.util.Date
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.searchviews.DateTimeView
import vn.com.cyretro.tms.utils.DateTimeUtil

/**
 * thực hiện chọn khoảng thời gian từ ngày đến ngày
 */
class DialogChooseFromAndEndDate : BaseDialogFragment() {

    private var fromDate: Calendar? = null
    private var toDate: Calendar? = null
    private var consumer: ((Calendar?, Calendar?) -> Unit)? = null
    /**
     * Chooses which end the next calendar tap fills; true by default, so taps set the start date
     * until the to-date row is pressed.
     */
    private var isChooseFromDate: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_from_and_end_date
    }

    override fun getLayoutWidth(): Int {
        // Dialog width is seven eighths of the screen, e.g. 1080 px wide gives 1080 * 7 / 8 = 945
        // px.
        return MISACommon.getScreenWidth(context!!) * 7 / 8
    }

    override fun initView(view: View) {
        // Set through the class rather than this calendar instance, so every month view shares
        // this single-day mode.
        DateRangeMonthView.selectionMode = SelectionMode.MODE_SINGLE
        requireView().findViewById<DateRangeCalendarView>(R.id.calendar)
            .setCalendarListener(object : DateRangeCalendarViewApi.CalendarListener {
                override fun onFirstDateSelected(startDate: Calendar) {
                    if (isChooseFromDate) {
                        // A start later than the stored end is rejected and the old start kept; an
                        // equal day passes because after() is strict.
                        if (toDate != null && startDate.after(toDate)) {
                            showToastError(getString(R.string.error_to_date_can_not_before_from_date))
                        } else {
                            fromDate = startDate
                            checkValueFromDateAndToDate()
                        }
                    } else {
                        // Mirror check for the end date: an end earlier than the stored start is
                        // refused, while the same day is allowed.
                        if (fromDate != null && startDate.before(fromDate)) {
                            showToastError(getString(R.string.error_from_date_can_not_after_to_date))
                        } else {
                            toDate = startDate
                            checkValueFromDateAndToDate()
                        }
                    }
                    // Redrawn even after a rejection, so the calendar shows the stored dates again
                    // instead of the refused tap.
                    setViewCalendar()
                    setTextDate()

                }

                // Left empty, so only onFirstDateSelected changes the stored dates.
                override fun onDateRangeSelected(startDate: Calendar, endDate: Calendar) {
                }
            })

        // First render uses whatever the setters stored before the view was built.
        setViewCalendar()
        setTextDate()
        requireView().findViewById<TextView>(R.id.tvDone).setOnClickListener { v ->
            MISACommon.disableView(v)
            consumer?.invoke(fromDate, toDate)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<LinearLayout>(R.id.lnFromDate).setOnClickListener { v ->
            MISACommon.disableView(v)
            // Only moves the underline; both stored dates stay as they are.
            isChooseFromDate = true
            setupViewTitle()
        }
        requireView().findViewById<LinearLayout>(R.id.lnToDate).setOnClickListener { v ->
            MISACommon.disableView(v)
            isChooseFromDate = false
            setupViewTitle()
        }
        requireView().findViewById<DateTimeView>(R.id.viewFromDate).setConsumer {
            // The clear action nulls the start, redraws the highlight and re-runs the Done check.
            fromDate = null
            setViewCalendar()
            checkValueFromDateAndToDate()
        }
        requireView().findViewById<DateTimeView>(R.id.viewToDate).setConsumer {
            toDate = null
            setViewCalendar()
            checkValueFromDateAndToDate()
        }
    }

    fun setConsumer(consumer: ((Calendar?, Calendar?) -> Unit)?): DialogChooseFromAndEndDate {
        this.consumer = consumer
        return this
    }

    /**
     * thực hiện check giá trị ngày bắt đầu và ngày kết thúc
     */
    private fun checkValueFromDateAndToDate(): Boolean {
        try {
            return if (fromDate != null && toDate != null) {
                requireView().findViewById<TextView>(R.id.tvDone).alpha = 1f
                requireView().findViewById<TextView>(R.id.tvDone).isEnabled = true
                true
            } else {
                requireView().findViewById<TextView>(R.id.tvDone).alpha = 0.5f
                requireView().findViewById<TextView>(R.id.tvDone).isEnabled = false
                false
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return false
    }

    /**
     * Both header fields are formatted with the dd/MM/yyyy pattern from the stored Calendars.
     */
    private fun setTextDate() {
        requireView().findViewById<DateTimeView>(R.id.viewFromDate)
            .setText(DateTimeUtil.convertDateToString(fromDate?.time, "dd/MM/yyyy"))
        requireView().findViewById<DateTimeView>(R.id.viewToDate)
            .setText(DateTimeUtil.convertDateToString(toDate?.time, "dd/MM/yyyy"))
    }

    fun setFromDate(currentCalendar: Calendar?) = this.apply {
        // The instant is copied into a new Calendar, so later edits to the caller's object do not
        // move this dialog's date; a null argument leaves the stored value unchanged.
        currentCalendar?.timeInMillis?.let {
            fromDate = Calendar.getInstance()
            fromDate?.let { curCalendar -> curCalendar.timeInMillis = it }
        }
    }

    fun setToDate(currentCalendar: Calendar?) = this.apply {
        currentCalendar?.timeInMillis?.let {
            toDate = Calendar.getInstance()
            toDate?.let { curCalendar -> curCalendar.timeInMillis = it }
        }
    }

    /**
     * Date overload with the same copy rule, taking the millisecond value from the Date.
     */
    fun setFromDate(currentDate: Date?) = this.apply {
        currentDate?.time?.let {
            fromDate = Calendar.getInstance()
            fromDate?.let { curCalendar -> curCalendar.timeInMillis = it }
        }
    }

    fun setToDate(currentDate: Date?) = this.apply {
        currentDate?.time?.let {
            toDate = Calendar.getInstance()
            toDate?.let { curCalendar -> curCalendar.timeInMillis = it }
        }
    }

    /**
     * thực hiện set view calendar
     */
    private fun setViewCalendar() {
        // The displayed month follows the end date, or the current month when no end is set.
        requireView().findViewById<DateRangeCalendarView>(R.id.calendar)
            .setCurrentMonth(toDate ?: Calendar.getInstance())
        // With no start, the end is passed as the range's first day with no second day, so it
        // shows as a lone selection.
        if (fromDate == null) {
            requireView().findViewById<DateRangeCalendarView>(R.id.calendar)
                .setSelectedDateRange(toDate, null)

        } else requireView().findViewById<DateRangeCalendarView>(R.id.calendar)
            .setSelectedDateRange(fromDate, toDate)
    }

    /**
     * set title cho header
     */
    private fun setupViewTitle() {
        // The underline marks the row that the next calendar tap will fill.
        if (isChooseFromDate) {
            requireView().findViewById<View>(R.id.lineToDate).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.lineFromDate).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.lineToDate).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.lineFromDate).visibility = View.INVISIBLE
        }
    }


}
