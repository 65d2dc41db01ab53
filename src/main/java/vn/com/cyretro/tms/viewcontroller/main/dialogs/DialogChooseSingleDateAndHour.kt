/*
 * A dialog lets the user pick one calendar date, and optionally an hour and minute, then passes
 * the result to a callback. Callers configure it with chained setters before showing it. initView
 * falls back to the current time when no date was given, fills in the title, date text and hour
 * row, and wires up the calendar and buttons. The date, hour, minute and hour-selection flag are
 * shared state that the calendar listener, the hour picker and the clear actions all change. On
 * Done the time of day is fixed and the consumer is called.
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

class DialogChooseSingleDateAndHour : BaseDialogFragment() {
    /**
     * Receives the final Calendar, or null if the date was cleared, plus a flag that is true only
     * when an hour was chosen and a date remains.
     */
    private var consumer: ((Calendar?, Boolean) -> Unit)? = null
    private var currentDate: Calendar? = null
    private var title: String? = null
    private var isSelectHour = false
    /**
     * hour and minute stay null until an hour is read from the date or picked; setViewHour writes
     * the hour text only when both are non-null.
     */
    private var hour: Int? = null
    private var minute: Int? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_single_date_and_hour
    }

    override fun getLayoutWidth(): Int {
        return MISACommon.getScreenWidth(context!!) * 7 / 8
    }

    override fun initView(view: View) {
        // Falling back to now gives the calendar a month to open on and a preselected day.
        currentDate = currentDate ?: Calendar.getInstance()
        if (isSelectHour) {
            // When the hour row is on from the start, the shown hour comes from the given date, so
            // 14:30 opens as 14 and 30.
            hour = currentDate?.get(Calendar.HOUR_OF_DAY)
            minute = currentDate?.get(Calendar.MINUTE)
        }
        if (!title.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvTitle).text = title
        } else {
            view.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        }
        setTextDate()
        setViewHour()
        // selectionMode is assigned through the class rather than this view, so it applies to
        // every DateRangeMonthView, not only this calendar.
        DateRangeMonthView.selectionMode = SelectionMode.MODE_SINGLE
        view.findViewById<DateRangeCalendarView>(R.id.calendar).setCurrentMonth(currentDate ?: Calendar.getInstance())
        view.findViewById<DateRangeCalendarView>(R.id.calendar).setSelectedDateRange(currentDate, null)
        view.findViewById<DateRangeCalendarView>(R.id.calendar).setCalendarListener(object : DateRangeCalendarViewApi.CalendarListener {
            override fun onFirstDateSelected(startDate: Calendar) {
                // The picked Calendar replaces currentDate, and Done later overwrites its time
                // fields.
                currentDate = startDate
                setTextDate()
            }

            override fun onDateRangeSelected(startDate: Calendar, endDate: Calendar) {
            }
        })
        view.findViewById<TextView>(R.id.tvDone).setOnClickListener {
            MISACommon.disableView(it)
            // If the date was cleared, nothing is set here, and the consumer gets null and false.
            currentDate?.apply {
                if (isSelectHour) {
                    set(Calendar.HOUR_OF_DAY, hour ?: 0)
                    set(Calendar.MINUTE, minute ?: 0)
                } else {
                    // Without a chosen hour the date is taken as the end of the day
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                }
                set(Calendar.SECOND, 59)
                set(Calendar.MILLISECOND, 59)
            }
            consumer?.invoke(currentDate, isSelectHour && currentDate != null)
            dismissAllowingStateLoss()
        }
        // Turning on hour selection keeps any hour already held; otherwise it uses the clock, so
        // at 09:05 the picker opens at 9 and 5.
        view.findViewById<LinearLayout>(R.id.lnOption).setOnClickListener {
            MISACommon.disableView(it)
            isSelectHour = true
            val calendar = Calendar.getInstance()
            hour = hour ?: calendar?.get(Calendar.HOUR_OF_DAY)
            minute = minute ?: calendar?.get(Calendar.MINUTE)
            setViewHour()
            showDialogChooseHour()
        }
        view.findViewById<DateTimeView>(R.id.viewEndHour).setOnClickListener {
            MISACommon.disableView(it)
            showDialogChooseHour()
        }
        // Clearing the hour makes Done fall back to 23:59:59 for the chosen day.
        view.findViewById<DateTimeView>(R.id.viewEndHour).setConsumer {
            hour = null
            minute = null
            isSelectHour = false
            setViewHour()
        }

        // Clearing the date empties both the field and the calendar selection. Picking a day
        // afterwards sets currentDate again through the calendar listener.
        view.findViewById<DateTimeView>(R.id.viewEndDate).setConsumer {
            currentDate = null
            view.findViewById<DateRangeCalendarView>(R.id.calendar).setSelectedDateRange(null, null)
        }
    }

    /**
     * Uses requireView, so this works only once the dialog's view exists.
     */
    private fun setTextDate() {
        requireView().findViewById<DateTimeView>(R.id.viewEndDate).setText(DateTimeUtil.convertDateToString(currentDate?.time, "dd/MM/yyyy"))
    }

    private fun setViewHour() {
        if (isSelectHour) {
            requireView().findViewById<LinearLayout>(R.id.lnEndHour).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnEndHour).visibility = View.GONE
        }
        if (hour != null && minute != null) requireView().findViewById<DateTimeView>(R.id.viewEndHour).setText(MISACommon.getTextHourFormat(hour, minute))
    }

    /**
     * The picker's result changes only hour and minute; currentDate takes them when Done is
     * pressed.
     */
    private fun showDialogChooseHour() {
        FormTimeDialog().setTitle(getString(R.string.choose_approval_hour)).setHour(hour).setMinute(minute).setShowDelete(false).setConsumer { hour, minute ->
            this.hour = hour
            this.minute = minute
            setViewHour()
        }.show(fragmentManager!!)
    }

    fun setConsumer(consumer: ((Calendar?, Boolean) -> Unit)?): DialogChooseSingleDateAndHour {
        this.consumer = consumer
        return this
    }

    /**
     * Copies the time into a new Calendar, so Done's changes never reach the caller's object. A
     * null argument keeps the date already held, and initView then uses now if there is none.
     */
    fun setCurrentDate(currentCalendar: Calendar?): DialogChooseSingleDateAndHour {
        if (currentCalendar != null) {
            currentDate = Calendar.getInstance().apply { timeInMillis = currentCalendar.timeInMillis }
        }
        return this
    }

    fun setIsSelectHour(isSelectHour: Boolean?): DialogChooseSingleDateAndHour {
        // A null argument counts as false.
        this.isSelectHour = isSelectHour == true
        return this
    }

    fun setTitle(title: String?): DialogChooseSingleDateAndHour {
        this.title = title
        return this
    }

    /**
     * Same as the Calendar overload, but for a Date; a null argument also leaves the stored date
     * untouched.
     */
    fun setCurrentDate(currentDate: Date?): DialogChooseSingleDateAndHour {
        if (currentDate != null) {
            this.currentDate = Calendar.getInstance().apply {
                timeInMillis = currentDate.time
            }
        }
        return this
    }
}
