/*
 * Shows a calendar dialog for picking one day and hands the picked day to a caller-supplied
 * callback. Callers chain the setters to give a title, the starting date, the callback and
 * optional bounds before the dialog is shown, since initView reads these fields when it builds the
 * view. Picking a day runs the callback and closes the dialog. When isSelectDateProject is set, a
 * day outside dateStart..dateEnd is instead rejected with a toast and the dialog stays open.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.view.View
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

class DialogChooseSingleDate : BaseDialogFragment() {
    private var consumer: ((Calendar) -> Unit)? = null
    private var currentDate: Calendar? = null
    private var title: String? = null
    private var isChooseOutDate = false
    var isSelectDateProject = false
    var dateStart: Calendar? = null
    var dateEnd: Calendar? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_single_date
    }


    override fun getLayoutWidth(): Int {
        // Integer arithmetic, so a 1080 px wide screen gives 1080 * 7 / 8 = 945 px.
        return MISACommon.getScreenWidth(requireContext()) * 7 / 8
    }

    override fun initView(view: View) {
        dialog?.setCanceledOnTouchOutside(true)
        if (!title.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvTitle).text = title
        } else {
            view.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        }

        // These are set on DateRangeMonthView itself rather than on this calendar view, so the
        // values are shared by every user of that class.
        DateRangeMonthView.isHoliday = false
        DateRangeMonthView.selectionMode = SelectionMode.MODE_SINGLE
        // With no date set, the calendar opens on the current month and the next line selects
        // nothing.
        view.findViewById<DateRangeCalendarView>(R.id.calendar).setCurrentMonth(currentDate ?: Calendar.getInstance())
        view.findViewById<DateRangeCalendarView>(R.id.calendar).setSelectedDateRange(currentDate, null)
        view.findViewById<DateRangeCalendarView>(R.id.calendar).setCalendarListener(object : DateRangeCalendarViewApi.CalendarListener {
            override fun onFirstDateSelected(startDate: Calendar) {
                if (isSelectDateProject) {
                    // For example, with dateStart on the 10th, picking the 5th shows the error and
                    // returns without calling the consumer or dismissing.
                    if (dateStart != null && dateStart!!.after(startDate)) {
                        showToastError(getString(R.string.error_to_date_can_not_before_from_date))
                        return
                    }
                    if (dateEnd != null && dateEnd!!.before(startDate)) {
                        showToastError(getString(R.string.error_from_date_can_not_after_to_date))
                        return
                    }
                    // A null consumer still dismisses the dialog, so the picked date is simply
                    // dropped.
                    consumer?.invoke(startDate)
                    dismissAllowingStateLoss()
                } else {
                    consumer?.invoke(startDate)
                    dismissAllowingStateLoss()
                }
            }

            // Left empty; this dialog acts only on the first selected date.
            override fun onDateRangeSelected(startDate: Calendar, endDate: Calendar) {
            }
        })
    }

    /**
     * Returns this so the setters can be chained.
     */
    fun setConsumer(consumer: ((Calendar) -> Unit)?): DialogChooseSingleDate {
        this.consumer = consumer
        return this
    }

    /**
     * The value is copied into a new Calendar, so later changes to the caller's object do not
     * reach the dialog. A null argument keeps the previous value.
     */
    fun setCurrentDate(current: Calendar?): DialogChooseSingleDate {
        if (current != null) {
            currentDate = Calendar.getInstance().apply {
                timeInMillis = current.timeInMillis
            }
        }
        return this
    }

    fun setTitle(title: String?): DialogChooseSingleDate {
        this.title = title
        return this
    }

    /**
     * Same as the Calendar overload, converting through epoch milliseconds.
     */
    fun setCurrentDate(current: Date?): DialogChooseSingleDate {
        if (current != null) {
            currentDate = Calendar.getInstance().apply {
                timeInMillis = current.time
            }
        }
        return this
    }
}
