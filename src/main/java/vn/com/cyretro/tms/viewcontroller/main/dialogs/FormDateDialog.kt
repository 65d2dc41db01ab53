/*
 * Dialog for picking a task's deadline: an end date, an optional start date when option is on, and
 * an optional hour and minute for each. All selection state lives in the private date and hour
 * fields. setTaskDetail or setCurrentTimeSelected seed those fields from a RangeDateTimeEntity,
 * calendar taps and the time picker change them, and setViewCalendar redraws everything from them
 * after every change. save validates the selection, builds a new RangeDateTimeEntity and passes
 * it, tagged single or start-end, to the consumer. initView reads option only once, so setOption
 * must be called before the view is built.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.TextView
import com.archit.calendardaterangepicker.DayOfYearEntityItem
import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView
import com.archit.calendardaterangepicker.customviews.DateRangeCalendarViewApi
import com.archit.calendardaterangepicker.customviews.DateRangeMonthView
import com.archit.calendardaterangepicker.models.SelectionMode
import java.util.Calendar
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.utils.DateTimeUtil

/**
 * Dialog chọn thời hạn công việc: ngày bắt đầu (khi option bật), ngày kết thúc và giờ của mỗi ngày
 */
class FormDateDialog : BaseDialogFragment() {

    /** Cho phép chọn cả ngày bắt đầu (khoảng thời gian); tắt thì chỉ chọn một ngày */
    var option: Boolean = true

    /** Dialog mở từ màn hình cho xoay (kanban): đóng dialog thì trả lại hướng màn hình theo người dùng */
    var orientation: Boolean = false

    private var taskDetail: TaskDetailEntity? = null
    /**
     * Receives the saved range and its date type. When it is null, saving only closes the dialog.
     */
    private var consumer: ((RangeDateTimeEntity?, ESelectDateType) -> Unit)? = null

    /**
     * The selected days. A null startDate means a single-date deadline; endDate must be set before
     * saving.
     */
    private var startDate: Calendar? = null
    private var endDate: Calendar? = null
    /**
     * A null hour means no time was chosen for that day. Minutes are only shown or saved alongside
     * an hour.
     */
    private var startHour: Int? = null
    private var startMinutes: Int? = null
    private var endHour: Int? = null
    private var endMinutes: Int? = null
    /**
     * Tells which date the calendar is editing: true for the start, false for the end. It starts
     * false, so the calendar first edits the end date.
     */
    private var isChooseStartDate = false

    override fun getLayoutId(): Int {
        return R.layout.dialog_form_date_range
    }

    override fun getLayoutWidth(): Int {
        // Seven eighths of the screen width, computed in integers. For example, a 1080 px screen
        // gives 7560 / 8 = 945 px.
        return MISACommon.getScreenWidth(requireContext()) * 7 / 8
    }

    fun setTaskDetail(taskDetail: TaskDetailEntity?): FormDateDialog {
        this.taskDetail = taskDetail
        // Seeds from the task's timeRange only when no date is chosen yet, so an earlier
        // setCurrentTimeSelected call is not overwritten.
        if (startDate == null && endDate == null) {
            setCurrentTimeSelected(taskDetail?.timeRange)
        }
        return this
    }

    fun setTaskDetail_2(taskDetail: TaskDetailEntity?): FormDateDialog {
        return setTaskDetail(taskDetail)
    }

    fun setCurrentTimeSelected(time: RangeDateTimeEntity?): FormDateDialog {
        // Copies the calendars. Each hour and minute is kept only when the entity reports that
        // hour as selected; otherwise it is null and no time shows for that day.
        startDate = time?.startDate?.clone() as? Calendar
        endDate = time?.endDate?.clone() as? Calendar
        startHour = if (time?.isSelectStartHour() == true) time.startHour else null
        startMinutes = if (time?.isSelectStartHour() == true) time.startMinutes else null
        endHour = if (time?.isSelectEndHour() == true) time.endHour else null
        endMinutes = if (time?.isSelectEndHour() == true) time.endMinutes else null
        return this
    }

    fun setConsumer(consumer: ((RangeDateTimeEntity?, ESelectDateType) -> Unit)?): FormDateDialog {
        this.consumer = consumer
        return this
    }

    fun setOption(option: Boolean): FormDateDialog {
        this.option = option
        return this
    }

    override fun initView(view: View) {
        dialog?.setCanceledOnTouchOutside(true)
        // With option off, any seeded start is dropped and its row hidden, so save can only report
        // a single date.
        if (!option) {
            startDate = null
            startHour = null
            startMinutes = null
            view.findViewById<View>(R.id.lnStartDate).visibility = View.GONE
        }
        // These are static settings on DateRangeMonthView, shared with every other calendar view.
        // Holiday marking is on only when the cached user has holiday data. Of the listener
        // callbacks, only onFirstDateSelected is handled here.
        DateRangeMonthView.isHoliday = getHolidays() != null
        DateRangeMonthView.selectionMode = SelectionMode.MODE_SINGLE
        view.findViewById<DateRangeCalendarView>(R.id.calendar)
            .setCalendarListener(object : DateRangeCalendarViewApi.CalendarListener {
                override fun onFirstDateSelected(startDate: Calendar) {
                    onDateSelected(startDate)
                }

                override fun onDateRangeSelected(startDate: Calendar, endDate: Calendar) {
                }
            })
        // Tapping a date row switches which date the calendar edits and jumps the calendar to that
        // date's month.
        view.findViewById<View>(R.id.lnStartDate).onClick {
            isChooseStartDate = true
            setViewCalendar()
        }
        view.findViewById<View>(R.id.lnEndDate).onClick {
            isChooseStartDate = false
            setViewCalendar()
        }
        view.findViewById<TextView>(R.id.tvStartHour).onClick { chooseHour(true) }
        view.findViewById<TextView>(R.id.tvEndHour).onClick { chooseHour(false) }
        view.findViewById<TextView>(R.id.tvCancel).onClick { dismissAllowingStateLoss() }
        view.findViewById<TextView>(R.id.tvDone).onClick { save() }
        setViewCalendar()
    }

    /**
     * Chọn ngày trên lịch cho ngày đang chọn (bắt đầu hoặc kết thúc)
     */
    private fun onDateSelected(date: Calendar) {
        // A holiday is refused. Redrawing puts the calendar highlight back on the stored date
        // instead of the tapped one.
        if (isHoliday(date)) {
            showToastError(getString(R.string.validate_holiday_date))
            setViewCalendar()
            return
        }
        if (isChooseStartDate) {
            // compareDay ignores the time of day, so a start on the same day as the end is
            // accepted. An accepted start moves editing on to the end date.
            if (endDate != null && compareDay(date, endDate!!) > 0) {
                showToastError(getString(R.string.error_from_date_can_not_after_to_date))
            } else {
                startDate = date
                isChooseStartDate = false
            }
        } else {
            // An end on the same day as the start is accepted. Editing stays on the end date, so
            // the user can tap again to change it.
            if (startDate != null && compareDay(date, startDate!!) < 0) {
                showToastError(getString(R.string.error_to_date_can_not_before_from_date))
            } else {
                endDate = date
            }
        }
        setViewCalendar()
    }

    /**
     * Chọn giờ cho ngày bắt đầu/kết thúc; xoá giờ thì cả ngày
     */
    private fun chooseHour(isStart: Boolean) {
        // A time can only be set after its day is chosen.
        if ((if (isStart) startDate else endDate) == null) {
            showToastError(getString(if (isStart) R.string.validate_choose_start_date else R.string.validate_choose_end_date))
            return
        }
        // The picker opens with the current hour and minute of the tapped side, and its result
        // updates only that side.
        FormTimeDialog()
            .setHour(if (isStart) startHour else endHour)
            .setMinute(if (isStart) startMinutes else endMinutes)
            .setConsumer { hour, minute ->
                if (isStart) {
                    startHour = hour
                    startMinutes = minute
                } else {
                    endHour = hour
                    endMinutes = minute
                }
                setViewCalendar()
            }
            .show(childFragmentManager)
    }

    private fun save() {
        if (endDate == null) {
            showToastError(getString(R.string.validate_choose_end_date))
            return
        }
        // Start times are dropped when there is no start date, so a single-date result never
        // carries a start hour.
        val range = RangeDateTimeEntity(
            startDate = startDate?.clone() as? Calendar,
            endDate = endDate?.clone() as? Calendar,
            startHour = if (startDate != null) startHour else null,
            startMinutes = if (startDate != null) startMinutes else null,
            endHour = endHour,
            endMinutes = endMinutes
        )
        // buildDateWithHour runs on copies, so any change it makes stays out of the range given to
        // the consumer. This check compares the full calendars rather than days only, unlike the
        // calendar-tap checks.
        val check = RangeDateTimeEntity(
            range.startDate?.clone() as? Calendar, range.endDate?.clone() as? Calendar,
            range.startHour, range.startMinutes, range.endHour, range.endMinutes
        )
        check.buildDateWithHour()
        if (check.startDate != null && check.endDate != null && check.startDate!!.after(check.endDate)) {
            showToastError(getString(R.string.error_to_date_can_not_before_from_date))
            return
        }
        // The dialog closes before the consumer runs. A null start date maps to SINGLE_DATE,
        // otherwise to START_END_DATE.
        dismissAllowingStateLoss()
        consumer?.invoke(
            range,
            if (range.startDate == null) ESelectDateType.SINGLE_DATE else ESelectDateType.START_END_DATE
        )
    }

    private fun setViewCalendar() {
        // Does nothing when the fragment has no view.
        val view = view ?: return
        val calendar = view.findViewById<DateRangeCalendarView>(R.id.calendar)
        val current = if (isChooseStartDate) startDate else endDate
        // Shows the month of the date being edited, falling back to the end date and then to
        // today. Only that one date is highlighted.
        calendar.setCurrentMonth(current ?: endDate ?: Calendar.getInstance())
        calendar.setSelectedDateRange(current, null)
        view.findViewById<TextView>(R.id.tvStartDate).text =
            DateTimeUtil.convertDateToString(startDate?.time, "dd/MM/yyyy") ?: ""
        view.findViewById<TextView>(R.id.tvEndDate).text =
            DateTimeUtil.convertDateToString(endDate?.time, "dd/MM/yyyy") ?: ""
        view.findViewById<TextView>(R.id.tvStartHour).text = formatHour(startHour, startMinutes)
        view.findViewById<TextView>(R.id.tvEndHour).text = formatHour(endHour, endMinutes)
        // The row being edited is drawn opaque and the other at half opacity.
        view.findViewById<View>(R.id.lnStartDate).alpha = if (isChooseStartDate) 1f else 0.5f
        view.findViewById<View>(R.id.lnEndDate).alpha = if (isChooseStartDate) 0.5f else 1f
    }

    private fun formatHour(hour: Int?, minute: Int?): String {
        // With no hour, the choose-hour prompt is shown. A missing minute prints as 00, so hour 9
        // with no minute gives 09:00.
        return if (hour == null) getString(R.string.choose_hour) else String.format("%02d:%02d", hour, minute ?: 0)
    }

    /**
     * Danh sách ngày nghỉ trong năm của công ty (cấu hình của người dùng)
     */
    private fun getHolidays(): ArrayList<DayOfYearEntityItem>? {
        return try {
            // Reads the cached user's Holiday.DayOfYear JSON. Empty or unparsable data gives null,
            // which means no holidays. The JSON is parsed again on every call, including every
            // calendar tap.
            val dayOfYear = MISACommon.getCacheUser().userOptions?.Holiday?.DayOfYear
            if (dayOfYear.isNullOrEmpty()) null
            else MISACommon.convertJsonToList<DayOfYearEntityItem>(
                dayOfYear,
                HolidayDateListTypeToken().type
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
            null
        }
    }

    /** So sánh theo ngày, bỏ qua giờ */
    private fun compareDay(first: Calendar, second: Calendar): Int {
        // Each day maps to year × 400 + day of year. A year has at most 366 days, so this order
        // matches calendar order: day 366 of year Y gives 400Y + 366, which is below day 1 of year
        // Y + 1 at 400Y + 401.
        val a = first.get(Calendar.YEAR) * 400 + first.get(Calendar.DAY_OF_YEAR)
        val b = second.get(Calendar.YEAR) * 400 + second.get(Calendar.DAY_OF_YEAR)
        return a.compareTo(b)
    }

    private fun isHoliday(date: Calendar): Boolean {
        return getHolidays()?.any {
            // Holidays match on day and month only, so each one repeats every year. Calendar.MONTH
            // is zero-based, hence the +1.
            it.day == date.get(Calendar.DAY_OF_MONTH) && it.month == date.get(Calendar.MONTH) + 1
        } == true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // When the dialog was opened from a rotatable screen, closing it hands orientation control
        // back to the user's setting.
        if (orientation) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        }
    }
}
