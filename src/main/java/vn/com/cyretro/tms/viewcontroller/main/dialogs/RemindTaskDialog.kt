/*
 * Lets the user turn on a reminder before a task begins and one before its deadline, choose how
 * far ahead each fires, and returns the result through a callback. The caller chains setRemind and
 * setConsumerRemind and sets taskDetailEntity before the dialog is shown, because initView reads
 * them. initView uses them to parse the task's start and end dates, fill in 30-minute defaults,
 * set both switches and write both labels. Tapping a row opens a ListTaskDialog. Its callback
 * stores into the shared remindTask either a preset offset or a minute count worked out from a
 * picked date. Save turns the two switch states into reminderType, isRemind and state, passes
 * remindTask to the consumer and dismisses.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.annotation.SuppressLint
import android.view.View
import java.util.Date
import kotlinx.android.synthetic.main.dialog_remind_task.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.CommonEnums
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.EnumStateRemind
import vn.com.cyretro.tms.entity.tasks.RemindTask
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.utils.DateTimeUtil
import org.joda.time.DateTime

class RemindTaskDialog : BaseDialogFragment() {

    /**
     * Custom date-time picked in the begin picker; set only on its custom-date path.
     */
    var dateStart: Date? = null
    /**
     * Custom date-time picked in the deadline picker; the deadline label also formats this value
     * whenever the picked entry has no preset title.
     */
    var dateEnd: Date? = null

    /**
     * Receives the edited remindTask, which can be null, once from onDone. Cancel and the close
     * icon dismiss without calling it.
     */
    private var consumerRemind: ((RemindTask?) -> Unit)? = null
    private var enableStartOption: Boolean = false
    /**
     * Parsed in initView only when the entity has a start date and null otherwise. The
     * custom-start arithmetic then falls back to 0 milliseconds.
     */
    private var StartDateTask: DateTime? = null
    private var StartDateHour: Int? = null
    private var StartDateMinute: Int? = null
    /**
     * Parsed from the entity's end date; it is the base for the deadline labels and for the
     * custom-deadline minute count.
     */
    private var EndDateTask: DateTime? = null
    private var EndDateHour: Int? = null
    private var EndDateMinute: Int? = null
    /**
     * Null until a custom date is chosen in either picker, then the OPTION key. It is shared by
     * both pickers, so the next picker opened is given the custom entry as its chosen option.
     */
    var option: Int? = null

    /**
     * Given by setRemind or created in initView. Every picker callback and onDone write into this
     * same object, so the consumer sees all edits made while the dialog was open.
     */
    private var remindTask: RemindTask? = null
    /**
     * Supplies taskID, startDate and endDate. It must be assigned before initView runs, or both
     * dates stay null.
     */
    var taskDetailEntity: TaskDetailEntity? = null
    /**
     * Exceptions thrown while wiring the listeners go to the shared handler; the catch does not
     * wrap the later click callbacks themselves.
     */
    private fun initListener() {
        try {
            btnCancel.setOnClickListener {
                dismissAllowingStateLoss()
            }
            // A row tap opens its picker only while that row's switch is on; with the switch off
            // the tap does nothing.
            rlBeforeDeadline.setOnClickListener {
                if(swBeforeDeadline.isChecked){
                    switchOnEnd()
                }
            }
            rlBeforeBegin.setOnClickListener {
                if(swBeforeBegin.isChecked) {
                    switchOnBegin()
                }
            }
            // Save is the only path that calls the consumer.
            btnSave.setOnClickListener {
                onDone()
            }
           // Keeps Save enabled only while at least one switch is on. Each listener checks the
           // other switch, so turning off the last active switch disables Save and dims it to 0.6
           // alpha.
           swBeforeBegin.setOnCheckedChangeListener{button , check ->
               if (!check && !swBeforeDeadline.isChecked) {
                   btnSave.isEnabled = false
                   btnSave.alpha = 0.6f
               } else {
                   btnSave.isEnabled = true
                   btnSave.alpha = 1f
               }
           }
            // Mirror of the begin listener, so the rule holds no matter which switch changed.
            swBeforeDeadline.setOnCheckedChangeListener { button, check ->
                if (!check && !swBeforeBegin.isChecked) {
                    btnSave.isEnabled = false
                    btnSave.alpha = 0.6f
                }
                else{
                    btnSave.isEnabled=true
                    btnSave.alpha=1f
                }
            }

            ivCancel.setOnClickListener {
                this.dismissAllowingStateLoss()
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Writes the switch states into remindTask, hands it to the consumer and closes. If remindTask
     * is null, every write below is skipped and the consumer receives null.
     */
    private fun onDone() {
        try {
            // The reminder is tied to the task being shown, whatever taskID the object carried
            // before.
            remindTask?.taskID = taskDetailEntity?.taskID
                // A switch that is off zeroes its offset. A stored 0 is what initView treats as
                // "begin reminder off" when the dialog is opened again.
                if (!swBeforeBegin.isChecked)
                {
                    remindTask?.reminderStartTime=0
                }
                if (!swBeforeDeadline.isChecked)
                {
                    remindTask?.reminderDeadline=0
                }

                // reminderType records which switches are on: 3 for both, 2 for deadline only, 1
                // for begin only, 0 for neither. For example, begin off and deadline on gives
                // isRemind true and type 2.
                if (swBeforeDeadline.isChecked && swBeforeBegin.isChecked) {
                    remindTask?.isRemind=true
                    remindTask?.reminderType = 3
                }
                else if(!swBeforeDeadline.isChecked && !swBeforeBegin.isChecked)
                {
                    remindTask?.isRemind=false
                    remindTask?.reminderType = 0
                    remindTask?.reminderStartTime=0
                    remindTask?.reminderDeadline=0
                }

                else {
                    // Exactly one switch is on here, so checking the deadline switch alone decides
                    // between 2 and 1.
                    remindTask?.isRemind= true

                    if (swBeforeDeadline.isChecked)
                        remindTask?.reminderType = 2
                    else
                        remindTask?.reminderType = 1
                }
      // With both switches off the record is also marked DELETE, which replaces the INSERT state
      // that initView may have set.
      if (!swBeforeBegin.isChecked && !swBeforeDeadline.isChecked) {
          remindTask?.state= EnumStateRemind.DELETE.value
      }
            // The consumer runs before the dismiss, while the dialog is still attached.
            consumerRemind?.invoke(remindTask)
            this.dismissAllowingStateLoss()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
    /**
     * Opens the begin-side picker with the current start offset preselected. Its callback updates
     * reminderStartTime and rewrites tvBeforeBegin.
     */
    private fun switchOnBegin() {
        try {
            ListTaskDialog()
                .setOptionSelected(remindTask?.reminderStartTime)
                .withConsumer {
                        bottomSheetModel, i ->
                    if (bottomSheetModel.value == null || bottomSheetModel.value != CommonEnums.TaskRemind.OPTION.key) {
                        remindTask?.reminderStartTime = bottomSheetModel.value
                    } else {
                        // Remembering the custom choice makes both pickers pass the OPTION key as
                        // their chosen option next time.
                        option= CommonEnums.TaskRemind.OPTION.key
                        // The day comes from the model's EndDate and the hour and minute from
                        // endHour and endMinutes. Either of these being null makes the !! throw.
                        dateStart = bottomSheetModel.EndDate?.time
                        dateStart?.hours = bottomSheetModel.endHour!!
                        dateStart?.minutes = bottomSheetModel.endMinutes!!
                        // The offset is start minus chosen time in whole minutes, truncated. For
                        // example, a start of 10:00 and a pick of 09:15 the same day give
                        // 2,700,000 ms / 60,000 = 45.
                        val startDate = StartDateTask?.toDate()?.time ?:0
                        val endDate = dateStart?.time ?:0
                        remindTask?.reminderStartTime =
                            ((startDate - endDate) / (60 * 1000)).toInt()
                    }
                    // The outer let ignores its argument and re-reads the field. The result is
                    // enumOf of the current offset, or null when the offset is null.
                    val taskRemind = remindTask?.reminderStartTime.let {
                        this.remindTask?.reminderStartTime?.let { it1 -> CommonEnums.TaskRemind.enumOf(it1) }
                    }
                    val strBuilder = StringBuilder()
                    // The preset title is shown only when the offset matches an enum entry and the
                    // pick was not OPTION. Otherwise the label is the start time minus the offset,
                    // formatted as a date.
                    if (taskRemind == null || bottomSheetModel.value != CommonEnums.TaskRemind.OPTION.key) {
                        if (taskRemind == null) {
                            strBuilder.append(
                                DateTimeUtil.convertDateToString(
                                    StartDateTask?.minusMinutes(
                                        remindTask?.reminderStartTime ?: 0
                                    )?.toDate(),
                                    "dd/MM/yyyy HH:mm"
                                )
                            )
                        } else {
                            strBuilder.append(bottomSheetModel.title)
                        }
                    } else {
                        strBuilder.append(
                            DateTimeUtil.convertDateToString(
                                StartDateTask?.minusMinutes(
                                    remindTask?.reminderStartTime ?: 0
                                )?.toDate(),
                                "dd/MM/yyyy HH:mm"
                            )
                        )
                    }
                    // Both branches end with the same localized suffix string.
                    strBuilder.append(" ").append(context?.getString(R.string.before_the_end))
                    tvBeforeBegin.text = strBuilder
                }
                .setChooseOption(
                    if (option == null || option != CommonEnums.TaskRemind.OPTION.key) {
                        remindTask?.reminderDeadline
                    }
                    else {
                        CommonEnums.TaskRemind.OPTION.key

                    }
                )
                .setEndDate(false)
                .setTaskDetailEntity(taskDetailEntity)
                .setTitle(getString(R.string.reminder_before_begin))
                .show(parentFragmentManager)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
    /**
     * Deadline counterpart of switchOnBegin. It works against EndDateTask and reminderDeadline and
     * passes true to setEndDate.
     */
    private fun switchOnEnd() {
        try {
            ListTaskDialog()
                .setOptionSelected(remindTask?.reminderDeadline)
                .withConsumer { bottomSheetModel, i ->
                    if (bottomSheetModel.value == null||bottomSheetModel.value!=CommonEnums.TaskRemind.OPTION.key)
                    {                     remindTask?.reminderDeadline = bottomSheetModel.value
                    }
                    else
                    {
    // Same shared flag as in the begin picker.
    option= CommonEnums.TaskRemind.OPTION.key
                        dateEnd = bottomSheetModel.EndDate?.time
                        dateEnd?.hours = bottomSheetModel.endHour!!
                        dateEnd?.minutes = bottomSheetModel.endMinutes!!
                                // The minute count is taken back from the task end. For example,
                                // an end of 17:00 and a pick of 17:00 the day before give
                                // 86,400,000 / 60,000 = 1440.
                                val endDate = EndDateTask?.toDate()?.time ?:0
                                val optionDate = dateEnd?.time ?:0
                                remindTask?.reminderDeadline = ((endDate - optionDate) / (60 * 1000)).toInt()
                    }
                    // Resolves to null when reminderDeadline is null or enumOf finds no match.
                    val taskRemind =
                        remindTask?.reminderDeadline.let {
                            this.remindTask?.reminderDeadline?.let {
                                it1 -> CommonEnums.TaskRemind.enumOf(
                                it1
                            )
                            }
                        }
                    val strBuilder = StringBuilder()
                    // The label takes the picker title only for a preset that matches an enum
                    // entry. Every other case formats dateEnd, the last custom date picked in this
                    // dialog, or null if none was picked.
                    if (taskRemind != null && bottomSheetModel.value!=CommonEnums.TaskRemind.OPTION.key) {
                        strBuilder.append(bottomSheetModel.title)
                    } else {
                        strBuilder.append(DateTimeUtil.convertDateToString(dateEnd, "dd/MM/yyyy HH:mm"))
                    }
                    strBuilder.append(" ").append(context?.getString(R.string.before_it_expires))
                    tvBeforeDeadline.text = strBuilder
                }
                .setChooseOption(
                    if (option == null || option != CommonEnums.TaskRemind.OPTION.key) {
                        remindTask?.reminderDeadline
                    }
                    else {
                        CommonEnums.TaskRemind.OPTION.key
                    }
                )
                .setEndDate(true)
                .setTaskDetailEntity(taskDetailEntity)
                .setTitle(getString(R.string.reminder_before_end))
                .show(parentFragmentManager)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }



    /**
     * The layout inflated by the base dialog.
     */
    override fun getLayoutId(): Int {
        return R.layout.dialog_remind_task
}

    /**
     * The dialog spans the screen width minus a 20sdp margin.
     */
    override fun getLayoutWidth(): Int {
        return MISACommon.getScreenWidth(mActivity) - resources.getDimensionPixelOffset(R.dimen._20sdp)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        try {
            // Listeners are attached before the isChecked assignments below. Those changes
            // therefore already run the Save enabling rule.
            initListener()
            EndDateTask = DateTimeUtil.getDateFromString(taskDetailEntity?.endDate)
            EndDateHour = EndDateTask?.hourOfDay
            EndDateMinute = EndDateTask?.minuteOfDay
            // The combined condition comes down to the entity's stored reminder having no
            // deadline, because the first clause implies the second. In that case a fresh
            // RemindTask is created if the caller supplied none, and it is marked INSERT.
            // Otherwise remindTask keeps whatever setRemind gave, including null.
            if ((taskDetailEntity?.remindTask?.reminderDeadline == null && taskDetailEntity?.remindTask?.reminderStartTime == null) || taskDetailEntity?.remindTask?.reminderDeadline == null) {
                if (remindTask == null) {
                    remindTask = RemindTask()
                }
                remindTask?.state = EnumStateRemind.INSERT.value
            }
            // Without a start date, StartDateTask and the start fields stay null and the begin
            // switch is disabled below.
            if (taskDetailEntity?.startDate != null) {
                StartDateTask = DateTimeUtil.getDateFromString(taskDetailEntity?.startDate)
                StartDateHour = StartDateTask?.hourOfDay
                StartDateMinute = StartDateTask?.minuteOfDay

            }
          // A start date already in the past only stays editable when it is today
          if(taskDetailEntity?.startDate==null||(StartDateTask!=null && StartDateTask!!.isBeforeNow()&& DateTimeUtil.convertDateToString(StartDateTask!!.toDate(),"yyyyMMdd")!=DateTimeUtil.convertDateToString(DateTime.now().toDate(),"yyyyMMdd"))) {
              swBeforeBegin.alpha = 0.5f
              swBeforeBegin.isEnabled = false
              rlBeforeBegin.isEnabled = false
          }
          else
          {
              swBeforeBegin.alpha = 1f
              swBeforeBegin.isEnabled = true
              rlBeforeBegin.isEnabled = true
          }
            // With a RemindTask, each side shows its stored offset or a 30-minute default.
            if(remindTask!=null)
            {
                // A stored deadline offset turns the switch on and is described in
                // tvBeforeDeadline.
                if (remindTask?.reminderDeadline!=null) {
                    swBeforeDeadline.isChecked = true
                    val taskRemind =
                        remindTask?.reminderDeadline.let {
                            this.remindTask?.reminderDeadline?.let {
                                    it1 -> CommonEnums.TaskRemind.enumOf(
                                it1
                            )
                            }
                        }
                        val strBuilder = StringBuilder()
                        // No enum match means a free minute count, shown as the end time minus
                        // that many minutes. For example, an end of 17:00 and 45 minutes give
                        // 16:15. A match on OPTION is shown the same way. Any other match uses the
                        // entry's value as a string resource.
                        if (taskRemind == null) {
                            strBuilder.append(DateTimeUtil.convertDateToString(EndDateTask?.minusMinutes(remindTask?.reminderDeadline?:0)?.toDate(), "dd/MM/yyyy HH:mm"))
                        } else {
                            if (taskRemind.value == CommonEnums.TaskRemind.OPTION.key) {
                                strBuilder.append(
                                    DateTimeUtil.convertDateToString(
                                        EndDateTask?.minusMinutes(remindTask?.reminderDeadline?:0)?.toDate(),
                                        "dd/MM/yyyy HH:mm"
                                    )
                                )
                            }
                            else {
                                strBuilder.append(context?.getString(taskRemind.value))
                            }
                        }
                        strBuilder.append(" ").append(context?.getString(R.string.before_it_expires))
                    tvBeforeDeadline.text = strBuilder
                }
                else
                {
                    // With no stored deadline offset, a 30-minute default is written into
                    // remindTask and the switch is turned on. The same label rules follow.
                    swBeforeDeadline.isChecked = true
                    remindTask?.reminderDeadline = 30
                    val taskRemind =
                        remindTask?.reminderDeadline.let {
                            this.remindTask?.reminderDeadline?.let {
                                    it1 -> CommonEnums.TaskRemind.enumOf(
                                it1
                            )
                            }
                        }
                    val strBuilder = StringBuilder()
                    if (taskRemind == null) {
                        strBuilder.append(DateTimeUtil.convertDateToString(EndDateTask?.minusMinutes(remindTask?.reminderDeadline?:0)?.toDate(), "dd/MM/yyyy HH:mm"))
                    } else {
                        if (taskRemind.value == CommonEnums.TaskRemind.OPTION.key) {
                            strBuilder.append(
                                DateTimeUtil.convertDateToString(
                                    EndDateTask?.minusMinutes(remindTask?.reminderDeadline?:0)?.toDate(),
                                    "dd/MM/yyyy HH:mm"
                                )
                            )
                        }
                        else {
                            strBuilder.append(context?.getString(taskRemind.value))
                        }
                    }
                    strBuilder.append(" ").append(context?.getString(R.string.before_it_expires))
                    tvBeforeDeadline.text = strBuilder

                }
                // The begin side has three cases: null gets a default, 0 means off, and a positive
                // value is shown.
                if(remindTask?.reminderStartTime!=null)
                {
                // A stored 0 leaves the begin switch off and tvBeforeBegin unchanged, matching
                // what onDone writes when that switch is off.
                if (!(remindTask?.reminderStartTime==0)) {
                    swBeforeBegin.isChecked = true
                    val taskRemind = remindTask?.reminderStartTime.let {
                        this.remindTask?.reminderStartTime?.let {
                                it1 -> CommonEnums.TaskRemind.enumOf(
                            it1
                        )
                        }
                    }
                    val strBuilder = StringBuilder()
                    if (taskRemind == null) {
                        strBuilder.append(
                            DateTimeUtil.convertDateToString(
                                StartDateTask?.minusMinutes(
                                    remindTask?.reminderStartTime ?: 0
                                )
                                    ?.toDate(), "dd/MM/yyyy HH:mm"
                            )
                        )
                    } else {
                        if (taskRemind.value == CommonEnums.TaskRemind.OPTION.key) {
                            strBuilder.append(
                                DateTimeUtil.convertDateToString(
                                    StartDateTask?.minusMinutes(
                                        remindTask?.reminderStartTime ?: 0
                                    )
                                        ?.toDate(), "dd/MM/yyyy HH:mm"
                                )
                            )
                        }
                        else
                        {
                            strBuilder.append(context?.getString(taskRemind.value))
                        }
                    }
                    strBuilder.append(" ").append(context?.getString(R.string.before_the_end))
                    tvBeforeBegin.text = strBuilder
                }
                }
                else
                {
                // The 30-minute default and the checked switch apply only when the task has a
                // start date. Otherwise reminderStartTime stays null.
                if(taskDetailEntity?.startDate!=null) {
                    swBeforeBegin.isChecked = true
                    remindTask?.reminderStartTime=30
                    val taskRemind =
                        remindTask?.reminderStartTime.let {
                            this.remindTask?.reminderStartTime?.let {
                                    it1 -> CommonEnums.TaskRemind.enumOf(
                                it1
                            )
                            }
                        }
                    val strBuilder = StringBuilder()
                    if (taskRemind == null) {
                        strBuilder.append(
                            DateTimeUtil.convertDateToString(
                                EndDateTask?.minusMinutes(
                                    remindTask?.reminderStartTime ?: 0
                                )
                                    ?.toDate(), "dd/MM/yyyy HH:mm"
                            )
                        )
                    } else {
                        if (taskRemind.value == CommonEnums.TaskRemind.OPTION.key) {
                            strBuilder.append(
                                DateTimeUtil.convertDateToString(
                                    EndDateTask?.minusMinutes(remindTask?.reminderStartTime ?: 0)
                                        ?.toDate(), "dd/MM/yyyy HH:mm"
                                )
                            )
                        }
                        else {
                            strBuilder.append(context?.getString(taskRemind.value))
                        }
                    }
                    strBuilder.append(" ").append(context?.getString(R.string.before_the_end))
                    tvBeforeBegin.text = strBuilder
                }
                }
            }
            else
            {
                // Reached only when the entity already had a deadline reminder and setRemind gave
                // no object. Every remindTask?. write here is skipped, so reminderDeadline reads
                // null, the switch is turned on, and the label formats the end date shifted by 0
                // minutes.
                if (remindTask?.reminderDeadline == null  )
                {
                    swBeforeDeadline.isChecked = true
                    remindTask?.reminderDeadline = 30
                    val taskRemind =
                        remindTask?.reminderDeadline.let {
                            this.remindTask?.reminderDeadline?.let {
                                    it1 -> CommonEnums.TaskRemind.enumOf(
                                it1
                            )
                            }
                        }
                    val strBuilder = StringBuilder()
                    if (taskRemind == null) {
                        strBuilder.append(DateTimeUtil.convertDateToString(EndDateTask?.minusMinutes(remindTask?.reminderDeadline?:0)?.toDate(), "dd/MM/yyyy HH:mm"))
                    } else {
                        if (taskRemind.value == CommonEnums.TaskRemind.OPTION.key) {
                            strBuilder.append(
                                DateTimeUtil.convertDateToString(
                                    EndDateTask?.minusMinutes(remindTask?.reminderDeadline?:0)?.toDate(),
                                    "dd/MM/yyyy HH:mm"
                                )
                            )
                        }
                        else {
                            strBuilder.append(context?.getString(taskRemind.value))
                        }
                    }
                    strBuilder.append(" ").append(context?.getString(R.string.before_it_expires))
                    tvBeforeDeadline.text = strBuilder

                }
                // This default has no effect when remindTask is null, since the write is skipped.
                if (remindTask?.reminderStartTime == null  )
                {
                    remindTask?.reminderStartTime = 30
                }
                // The begin switch is turned on whenever the task has a start date, whatever the
                // offset.
                if(taskDetailEntity?.startDate!=null)
                {
                    swBeforeBegin.isChecked = true
                    val taskRemind = remindTask?.reminderStartTime.let {
                        this.remindTask?.reminderStartTime?.let {
                                it1 -> CommonEnums.TaskRemind.enumOf(
                            it1
                        )
                        }
                    }
                    val strBuilder = StringBuilder()
                    if (taskRemind == null) {
                        strBuilder.append(
                            DateTimeUtil.convertDateToString(
                                EndDateTask?.minusMinutes(
                                    remindTask?.reminderStartTime ?: 0
                                )
                                    ?.toDate(), "dd/MM/yyyy HH:mm"
                            )
                        )
                    } else {
                        if (taskRemind.value == CommonEnums.TaskRemind.OPTION.key) {
                            strBuilder.append(
                                DateTimeUtil.convertDateToString(
                                    EndDateTask?.minusMinutes(
                                        remindTask?.reminderStartTime ?: 0
                                    )
                                        ?.toDate(), "dd/MM/yyyy HH:mm"
                                )
                            )
                        }
                        else
                        {
                            strBuilder.append(context?.getString(taskRemind.value))
                        }
                    }
                    strBuilder.append(" ").append(context?.getString(R.string.before_the_end))
                    tvBeforeBegin.text = strBuilder

                }
            }
        }

        catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Builder setters return this so they can be chained. They must run before the dialog is
     * shown, because initView reads remindTask.
     */
    fun setConsumerRemind(consumer: (RemindTask?) -> Unit): RemindTaskDialog{
        this.consumerRemind = consumer
        return this
    }

    /**
     * Stores the flag; nothing in this class reads it.
     */
    fun setEnableStartOption(option: Boolean): RemindTaskDialog{
        this.enableStartOption = option
        return this
    }

    /**
     * Keeps the caller's object rather than a copy, so the edits made in this dialog land in that
     * same instance.
     */
    fun setRemind(remindTask: RemindTask?): RemindTaskDialog{
        this.remindTask = remindTask
        return this
    }
}
