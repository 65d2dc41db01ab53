/*
 * Turns a task, passed as JSON in the fragment arguments, into a calendar event and hands it to
 * AddCalendarUtils.addEvent. initView runs getDataBundle, initData, initListener and
 * enableAddCalendar in that order. The task must be parsed before initData seeds googleCalendar
 * and the date strings, and views must be filled before listeners are attached. The all-day switch
 * picks one of two forms: start and end dates with an all-day reminder, or a single date and an
 * hour range with a timed reminder. Title, switch and hour edits write into googleCalendar and
 * then re-run validation on the visible text to enable or disable the add button.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addtaskcalendar

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import com.suke.widget.SwitchButton
import java.util.Date
import org.joda.time.DateTime
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.FromHour
import vn.com.cyretro.tms.entity.tasks.GoogleCalendarEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.ToHour
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.toDate
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseSingleDate
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormStartAndEndTimeDialog
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addtaskcalendar.bottomsheet.NotificationAllDayBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addtaskcalendar.bottomsheet.NotificationNotAllDayBottomSheet

class AddTaskCalendarFragment : BaseFragment<AddTaskCalendarPresenter>(), IAddTaskCalendarContact.IAddTaskCalendarView {

    companion object {
        /**
         * Key under which newBundle stores the task JSON and getDataBundle reads it back.
         */
        const val TASK = "TASK"

        /**
         * The string is expected to be TaskDetailEntity JSON, because getDataBundle parses it with
         * that class; a null task leaves every task-derived field of the event null.
         */
        fun newBundle(task: String?): Bundle {
            return bundleOf(TASK to task)
        }
    }

    /**
     * The event being built. initData creates it once, the listeners change it, and
     * processAddCalendar sends it; while it is null, every ?. write to it does nothing.
     */
    private var googleCalendar: GoogleCalendarEntity? = null

    private var task: TaskDetailEntity? = null
    /**
     * startDate and endDate belong to the all-day form, and date belongs to the timed form. All
     * three are seeded from the task in initData, and chooseDate reads startDate and endDate as
     * the picker bounds.
     */
    var startDate: String? = null
    var endDate: String? = null
    var date: String? = null

    /**
     * Each mode keeps its own reminder choice, so flipping the switch shows that mode's last pick
     * again. Both start at NONE.
     */
    private var eTypeAllDay: ENotificationAllDay? = ENotificationAllDay.NONE
    private var eTypeNotAllDay: ENotificationNotAllDay? = ENotificationNotAllDay.NONE

    /**
     * Only the visible form's text views are refreshed. It runs on init and on every switch
     * change.
     */
    fun bindTextDate() {
        try {
            // Reads the live switch state, not googleCalendar.allDay, which is only synced in
            // processAddCalendar.
            if (requireView().findViewById<SwitchButton>(R.id.swAllDay).isChecked) {
                requireView().findViewById<AppCompatTextView>(R.id.tvStartDate).text = startDate?.toDate()
                requireView().findViewById<AppCompatTextView>(R.id.tvEndDate).text = endDate?.toDate()
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.tvDate).text = date?.toDate()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * The picker is always bounded by startDate and endDate, whichever row opened it. The picked
     * value is delivered to AddTaskCalendarDateListener together with the target text view and
     * this fragment.
     */
    private fun chooseDate(currentSelected: Date?, tvText: AppCompatTextView) {
        try {
            DialogChooseSingleDate()
                .setCurrentDate(currentSelected)
                .setTitle(null)
                .setConsumer(AddTaskCalendarDateListener(tvText, this))
                .apply {
                    isSelectDateProject = true
                    dateStart = DateTimeUtil.convertStringToCalendar(startDate)
                    dateEnd = DateTimeUtil.convertStringToCalendar(endDate)
                }
                .show(parentFragmentManager)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    fun enableAddCalendar() {
        try {
            // A disabled button is also dimmed to half opacity, so the user can see that it is
            // locked.
            if (validateAddCalendar()) {
                requireView().findViewById<AppCompatTextView>(R.id.tvAddCalendar).isEnabled = true
                requireView().findViewById<AppCompatTextView>(R.id.tvAddCalendar).alpha = 1.0f
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.tvAddCalendar).isEnabled = false
                requireView().findViewById<AppCompatTextView>(R.id.tvAddCalendar).alpha = 0.5f
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun getDataBundle() {
        try {
            // Missing arguments or a missing key leave task null; a parse failure is caught below.
            task = arguments?.getString(TASK)?.let {
                MISACommon.convertJsonToObject(it, TaskDetailEntity::class.java)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun initData() {
        try {
            requireView().findViewById<AppCompatTextView>(R.id.tvTitle)
                .text =
                HtmlCompat.fromHtml(getString(R.string.title_add_calendar), HtmlCompat.FROM_HTML_MODE_COMPACT)
            requireView().findViewById<AppCompatTextView>(R.id.tvTime)
                .text =
                HtmlCompat.fromHtml(getString(R.string.time_add_calendar), HtmlCompat.FROM_HTML_MODE_COMPACT)
            // The event is created only when it does not exist yet, but the three date strings
            // below are reset from the task on every call. fromDate falls back to the end date: a
            // task with no start and an end "E" gets fromDate = toDate = "E". New events start as
            // not all-day with the timed reminder default.
            if (googleCalendar == null) {
                googleCalendar = GoogleCalendarEntity(
                    allDay = false,
                    eventName = task?.taskName,
                    fromDate = task?.startDate ?: task?.endDate,
                    toDate = task?.endDate,
                    optionNotify = eTypeNotAllDay?.value
                )
            }
            startDate = task?.startDate
            date = task?.endDate
            endDate = task?.endDate
            setTextNotification()
            requireView().findViewById<EditText>(R.id.edTitle).setText(googleCalendar?.eventName)
            // The switch is set before initListener attaches its change listener, so this does not
            // swap the forms or the reminder; the layout's default visibility stays.
            requireView().findViewById<SwitchButton>(R.id.swAllDay)
                .setChecked(googleCalendar?.allDay ?: false)
            bindTextDate()

            // The hour text is written only when both hours exist; otherwise tvHour stays as the
            // layout sets it.
            if (googleCalendar?.fromHour != null && googleCalendar?.toHour != null) {
                setTextHour()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun initListener() {
        try {
            requireView().findViewById<AppCompatTextView>(R.id.tvAddCalendar).onClick {
                processAddCalendar()
            }
            requireView().findViewById<AppCompatImageView>(R.id.ivCancel).onClick {
                getMActivity().onBackPressed()
            }
            requireView().findViewById<RelativeLayout>(R.id.rlHour).onClick {
                showEndTimeDialog()
            }
            // The single-date row opens on today when the event has no fromDate, while the start
            // and end rows pass null instead.
            requireView().findViewById<RelativeLayout>(R.id.rlDate).onClick {
                chooseDate(
                    googleCalendar?.fromDate?.let { DateTimeUtil.convertStringToDate(it) } ?: Date(),
                    requireView().findViewById(R.id.tvDate)
                )
            }
            requireView().findViewById<RelativeLayout>(R.id.rlStartDate).onClick {
                chooseDate(
                    googleCalendar?.fromDate?.let { DateTimeUtil.convertStringToDate(it) },
                    requireView().findViewById(R.id.tvStartDate)
                )
            }
            requireView().findViewById<RelativeLayout>(R.id.rlEndDate).onClick {
                chooseDate(
                    googleCalendar?.toDate?.let { DateTimeUtil.convertStringToDate(it) },
                    requireView().findViewById(R.id.tvEndDate)
                )
            }
            // Tapping the whole row flips the switch, which fires the checked-change listener
            // below exactly as a direct toggle would.
            requireView().findViewById<RelativeLayout>(R.id.rlAllDay).onClick {
                requireView().findViewById<SwitchButton>(R.id.swAllDay).isChecked =
                    !requireView().findViewById<SwitchButton>(R.id.swAllDay).isChecked
            }
            requireView().findViewById<RelativeLayout>(R.id.rlTimeNotification).onClick {
                processClickTimeNotification()
            }
            requireView().findViewById<EditText>(R.id.edTitle).addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                // Each edit copies the title into the event, then re-checks whether the add button
                // may be enabled.
                override fun afterTextChanged(text: Editable?) {
                    googleCalendar?.eventName = text.toString()
                    enableAddCalendar()
                }
            })
            // Dates and the reminder label are refreshed first. Then the event's optionNotify
            // takes the newly active mode's choice, and the matching form is shown while the other
            // is hidden.
            requireView().findViewById<SwitchButton>(R.id.swAllDay).setOnCheckedChangeListener { _, isChecked ->
                bindTextDate()
                enableAddCalendar()
                setTextNotification()
                if (isChecked) {
                    googleCalendar?.optionNotify = eTypeAllDay?.type
                    requireView().findViewById<LinearLayout>(R.id.rlFormAllDay)
                        .visible()
                    requireView().findViewById<LinearLayout>(R.id.rlFormNotAllDay)
                        .gone()
                } else {
                    googleCalendar?.optionNotify = eTypeNotAllDay?.type
                    requireView().findViewById<LinearLayout>(R.id.rlFormAllDay)
                        .gone()
                    requireView().findViewById<LinearLayout>(R.id.rlFormNotAllDay).visible()
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun processAddCalendar() {
        try {
            // All-day events copy both dates. Timed events set only fromDate, so toDate keeps
            // whatever initData or an earlier run stored.
            if (requireView().findViewById<SwitchButton>(R.id.swAllDay).isChecked) {
                googleCalendar?.fromDate = startDate
                googleCalendar?.toDate = endDate
            } else {
                googleCalendar?.fromDate = date
            }
            googleCalendar?.allDay = requireView().findViewById<SwitchButton>(R.id.swAllDay).isChecked
            // The toast and the back navigation sit in the same try, so an exception from addEvent
            // skips both and the screen stays open.
            AddCalendarUtils.addEvent(getMActivity(), googleCalendar)
            MISACommon.showToastError(getMActivity(), getString(R.string.success_add_google_calendar))
            getMActivity().onBackPressed()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun processClickTimeNotification() {
        try {
            // Opens the bottom sheet for the current mode with its current choice. The callback
            // stores the pick in that mode's field, copies its type into the event and refreshes
            // the label.
            if (requireView().findViewById<SwitchButton>(R.id.swAllDay).isChecked) {
                NotificationAllDayBottomSheet(eTypeAllDay) {
                    eTypeAllDay = it
                    googleCalendar?.optionNotify = it.type
                    setTextNotification()
                }.show(parentFragmentManager, null)
            } else {
                NotificationNotAllDayBottomSheet(eTypeNotAllDay) {
                    eTypeNotAllDay = it
                    googleCalendar?.optionNotify = it.type
                    setTextNotification()
                }.show(parentFragmentManager, null)
            }

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    // Shows "HH:mm - HH:mm", padding values below 10 with a leading zero
    private fun setTextHour() {
        // Returns early only when both hours are null. With fromHour 9:05 and toHour 14:30, the
        // four appends build "09:05 - 14:30".
        try {
            if (googleCalendar?.fromHour == null && googleCalendar?.toHour == null) return
            val builder = StringBuilder()
            builder.append(
                if ((googleCalendar?.fromHour?.hour ?: 0) >= 10) googleCalendar?.fromHour?.hour else "0${googleCalendar?.fromHour?.hour}"
            )
                .append(":")
            builder.append(
                if ((googleCalendar?.fromHour?.minute ?: 0) >= 10) googleCalendar?.fromHour?.minute else "0${googleCalendar?.fromHour?.minute}"
            )
                .append(" - ")

            builder.append(
                if ((googleCalendar?.toHour?.hour ?: 0) >= 10) googleCalendar?.toHour?.hour else "0${googleCalendar?.toHour?.hour}"
            )
                .append(":")
            builder.append(
                if ((googleCalendar?.toHour?.minute ?: 0) >= 10) googleCalendar?.toHour?.minute else "0${googleCalendar?.toHour?.minute}"
            )
            requireView().findViewById<AppCompatTextView>(R.id.tvHour).text = builder.toString()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun setTextNotification() {
        try {
            // Labels come from string resource ids in the enum's value. In all-day mode, any
            // choice other than NONE gets " (9AM)" appended; timed mode shows the label alone.
            if (requireView().findViewById<SwitchButton>(R.id.swAllDay).isChecked) {
                if (eTypeAllDay == ENotificationAllDay.NONE) {
                    requireView().findViewById<AppCompatTextView>(R.id.tvTimeNotification).text =
                        eTypeAllDay?.value?.let { getString(it) }
                } else {
                    requireView().findViewById<AppCompatTextView>(R.id.tvTimeNotification).text =
                        StringBuilder().append(eTypeAllDay?.value?.let { getString(it) }).append(" (9AM)")
                }
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.tvTimeNotification).text =
                    eTypeNotAllDay?.value?.let { getString(it) }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun showEndTimeDialog() {
        // The dialog opens on the event's stored times, or on the current hour and minute when
        // they are missing.
        FormStartAndEndTimeDialog()
            .setStartHour(googleCalendar?.fromHour?.hour ?: DateTime.now().hourOfDay)
            .setStartMinute(googleCalendar?.fromHour?.minute ?: DateTime.now().minuteOfHour)
            .setEndHour(googleCalendar?.toHour?.hour ?: DateTime.now().hourOfDay)
            .setEndMinute(googleCalendar?.toHour?.minute ?: DateTime.now().minuteOfHour)
            .setConsumer { sHour, sMinute, eHour, eMinute ->
                val builderStartTime = StringBuilder()
                val builderEndTime = StringBuilder()
                // Hour holders are created on first use so the assignments below are not skipped
                // by the ?. calls.
                if (googleCalendar?.fromHour == null) googleCalendar?.fromHour = FromHour()
                if (googleCalendar?.toHour == null) googleCalendar?.toHour = ToHour()
                googleCalendar?.fromHour?.hour = sHour
                // Each part is zero-padded to two digits with no separator, so a start of 9:05
                // becomes fromHourText "0905" and an end of 14:30 becomes toHourText "1430". This
                // differs from the "09:05" display that setTextHour builds.
                if ((sHour ?: 0) >= 10) {
                    builderStartTime.append(sHour)
                } else {
                    builderStartTime.append("0")
                    builderStartTime.append(sHour)
                }
                if ((sMinute ?: 0) >= 10) {
                    builderStartTime.append(sMinute)
                } else {
                    builderStartTime.append("0")
                    builderStartTime.append(sMinute)
                }
                if ((eHour ?: 0) >= 10) {
                    builderEndTime.append(eHour)
                } else {
                    builderEndTime.append("0")
                    builderEndTime.append(eHour)
                }
                if ((eMinute ?: 0) >= 10) {
                    builderEndTime.append(eMinute)
                } else {
                    builderEndTime.append("0")
                    builderEndTime.append(eMinute)
                }
                googleCalendar?.fromHour?.minute = sMinute
                googleCalendar?.toHour?.hour = eHour
                googleCalendar?.toHour?.minute = eMinute
                googleCalendar?.fromHourText = builderStartTime.toString()
                googleCalendar?.toHourText = builderEndTime.toString()
                // Refreshing the display before validation makes tvHour non-empty, which timed
                // mode needs to enable the button.
                setTextHour()
                enableAddCalendar()
            }
            .show(childFragmentManager)
    }

    override fun getPresenter(): AddTaskCalendarPresenter {
        // The presenter gets this view for callbacks and the base fragment's composite disposable
        // for its subscriptions.
        return AddTaskCalendarPresenter(this, getCompositeDisposable())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_task_calendar
    }

    override fun initView(view: View) {
        try {
            // The status bar colour is changed for this screen only here; nothing in this class
            // restores it.
            getMActivity().window.statusBarColor = Color.parseColor("#f5f6f8")
            // The order matters: parse the task, fill the views, attach listeners, then compute
            // the button's initial state from the filled text.
            getDataBundle()
            initData()
            initListener()
            enableAddCalendar()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Describe: validate khi thêm calendar
     * */
    private fun validateAddCalendar(): Boolean {
        // Validation checks the displayed text, not googleCalendar. A non-empty title is needed
        // always; timed mode also needs date and hour text, and all-day mode needs start and end
        // date text.
        return if (!requireView().findViewById<EditText>(R.id.edTitle).text.isNullOrEmpty()) {
            if (!requireView().findViewById<SwitchButton>(R.id.swAllDay).isChecked) {
                !requireView().findViewById<AppCompatTextView>(R.id.tvDate).text.isNullOrEmpty() && !requireView().findViewById<AppCompatTextView>(
                    R.id.tvHour
                ).text.isNullOrEmpty()
            } else {
                !requireView().findViewById<AppCompatTextView>(R.id.tvStartDate).text.isNullOrEmpty() && !requireView().findViewById<AppCompatTextView>(
                    R.id.tvEndDate
                ).text.isNullOrEmpty()
            }
        } else false
    }

    /**
     * Describe: xử lý sau khi thêm google calendar thành công
     * */
    override fun onSuccessAddTaskCalendar() {
        // This view callback closes the screen the same way as the cancel icon. processAddCalendar
        // navigates back on its own without going through it.
        getMActivity().onBackPressed()
    }
}
