/*
 * Lets the user pick a start and an end time of day with one shared 24-hour TimePicker. The caller
 * configures it through chainable setters, which fall back to the current clock time for missing
 * or out-of-range values. The two time labels choose which pair of fields the picker edits. The
 * finish button rejects a start later than the end, then dismisses and passes all four values to
 * the consumer.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.AppCompatTextView
import java.util.Calendar
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.extension.onClick

class FormStartAndEndTimeDialog : BaseDialogFragment() {
    /**
     * Receives (startHour, startMinute, endHour, endMinute) in that order, and only after the
     * finish check passes.
     */
    var chooseTimeConsumer: ((kotlin.Int, kotlin.Int, kotlin.Int, kotlin.Int) -> Unit)? =
        null

    var startHour: Int = 0
    var startMinute: Int = 0
    var endHour: Int = 0
    var endMinute: Int = 0
    var title: String? = null
    var isShowDelete = true

    override fun getLayoutId(): Int {
        return R.layout.dialog_form_start_and_end_time
    }

    /**
     * Chooses which hour and minute pair the picker edits and which label is shown at full
     * opacity.
     */
    var isStartHour: Boolean = true
    private fun initTime() {
        if (isStartHour) {
            requireView().findViewById<AppCompatTextView>(R.id.tvStartTime).alpha = 1f
            requireView().findViewById<AppCompatTextView>(R.id.tvEndTime).alpha = 0.5f
            // Setting the hour fires the change listener with the picker's old minute, which
            // overwrites this field. The captured copy restores it on the next line.
            val chosenStartMinute = startMinute
            requireView().findViewById<TimePicker>(R.id.timePicker).hour = startHour
            requireView().findViewById<TimePicker>(R.id.timePicker).minute = chosenStartMinute
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tvStartTime).alpha = 0.5f
            requireView().findViewById<AppCompatTextView>(R.id.tvEndTime).alpha = 1f
            val chosenEndMinute = endMinute
            requireView().findViewById<TimePicker>(R.id.timePicker).hour = endHour
            requireView().findViewById<TimePicker>(R.id.timePicker).minute = chosenEndMinute
        }

    }

    override fun getLayoutWidth(): Int {
        val width = MISACommon.getScreenWidth(requireContext())
        // The dialog is four fifths of the screen width, for example 1080 pixels gives 864.
        return width * 4 / 5
    }

    override fun initView(view: View) {
        requireView().findViewById<TimePicker>(R.id.timePicker).setIs24HourView(true)
        requireView().findViewById<AppCompatTextView>(R.id.tvStartTime).onClick {
            isStartHour = true
            initTime()
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvEndTime).onClick {
            isStartHour = false
            initTime()
        }
        if (!MISACommon.isNullOrEmpty(title)) {
            requireView().findViewById<TextView>(R.id.tvTitle).text = title
        }
        // Runs before the listener is attached, so loading the initial start time writes nothing
        // back.
        initTime()

        requireView().findViewById<TimePicker>(R.id.timePicker).setOnTimeChangedListener { timePicker, h, m ->
            if (isStartHour) {
                startHour = h
                startMinute = m
            } else {
                endHour = h
                endMinute = m
            }
        }


        // Compares hours first, then minutes. For example, 9:30 to 9:15 has equal hours and 30 >
        // 15, so it is rejected, while equal start and end times pass.
        requireView().findViewById<TextView>(R.id.btnFinish).onClick {
            when {
                startHour > endHour -> {
                    showToastError(getString(R.string.validate_hour))
                    return@onClick
                }
                (startHour == endHour && startMinute > endMinute) -> {
                    showToastError(getString(R.string.validate_hour))
                    return@onClick
                }
            }
            // The dialog is dismissed before the consumer runs, with the final field values.
            dismissAllowingStateLoss()
            chooseTimeConsumer?.invoke(startHour, startMinute, endHour, endMinute)
        }

       // Closes the dialog without calling the consumer.
       requireView().findViewById<LinearLayout>(R.id.lnFinish).onClick {
            dismissAllowingStateLoss()
        }


    }

    fun setConsumer(consumer: (kotlin.Int, kotlin.Int, kotlin.Int, kotlin.Int) -> Unit): FormStartAndEndTimeDialog {
        chooseTimeConsumer = consumer
        return this

    }

    fun setShowDelete(isShow: Boolean): FormStartAndEndTimeDialog {
        isShowDelete = isShow
        return this
    }

    fun setTitle(title: String): FormStartAndEndTimeDialog {
        this.title = title
        return this
    }

    /**
     * A null or out-of-range value, such as 24, becomes the current hour of day. Each setter reads
     * the clock on its own.
     */
    fun setEndHour(hour: Int?): FormStartAndEndTimeDialog {
        endHour = if (hour != null && hour in 0..23) {
            hour
        } else
            Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        return this
    }

    /**
     * A null value or one outside 0..59 becomes the current minute.
     */
    fun setEndMinute(minute: Int?): FormStartAndEndTimeDialog {
        endMinute = if (minute != null && minute in 0..59) {
            minute
        } else
            Calendar.getInstance().get(Calendar.MINUTE)
        return this
    }

    fun setStartMinute(minute: Int?): FormStartAndEndTimeDialog {
        startMinute = if (minute != null && minute in 0..59) {
            minute
        } else
            Calendar.getInstance().get(Calendar.MINUTE)
        return this
    }

    fun setStartHour(hour: Int?): FormStartAndEndTimeDialog {
        startHour = if (hour != null && hour in 0..23) {
            hour
        } else
            Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        return this
    }

}
