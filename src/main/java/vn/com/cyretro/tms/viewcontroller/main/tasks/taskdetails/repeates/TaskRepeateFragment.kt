/*
 * Lets the user view and edit the repeat schedule of one task. The task id comes from the fragment
 * arguments, the presenter is asked for its repeat record, and getRepeatSuccess seeds the editable
 * state and paints the screen. Click handlers open pickers whose consumers write into
 * repeatConfig, repeatSetting, hourTime and the selected-item fields, then refresh the matching
 * labels, while the four type tabs change repeatEntity.repeatTypeEnum and rebuild the layout
 * through setViewByRepeatType. On confirm, updateRepeat copies only the fields that belong to the
 * chosen repeat type into a fresh config and hands the entity to the presenter; updateSuccess
 * posts a TaskRepeatEvent and closes the activity.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.greenrobot.event.EventBus
import java.util.Calendar
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.ExtKeyPair
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.enums.DayInWeekEnum
import vn.com.cyretro.tms.entity.enums.TaskRepeatTypeEnum
import vn.com.cyretro.tms.entity.enums.WeekInMonthEnum
import vn.com.cyretro.tms.entity.tasks.TaskRepeatConfigEntity
import vn.com.cyretro.tms.entity.tasks.TaskRepeatEntity
import vn.com.cyretro.tms.entity.tasks.TaskRepeatSettingEntity
import vn.com.cyretro.tms.eventbus.TaskRepeatEvent
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseSingleDate
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormTimeDialog
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.adapters.DayInWeekAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.dialogs.TaskRepeatByYearSelectWeekInMonthDialog
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.dialogs.TaskRepeatCycleDialog
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.dialogs.TaskRepeatSettingDialog

/**
 * View half of the presenter pair; getPresenter builds the presenter with this view and the base
 * class's compositeDisposable.
 */
class TaskRepeateFragment: BaseFragment<ITaskRepeatePresenter>(), ITaskRepeateView {

    /**
     * Working record edited by the screen and sent by updateRepeat while repeating is on. It is
     * assigned only in getRepeatSuccess, so any handler that reads it before the load result
     * arrives meets an uninitialized lateinit.
     */
    internal lateinit var repeatEntity: TaskRepeatEntity
    /**
     * Separate entity built from the loaded values; with repeating switched off, only its isRepeat
     * is refreshed before it is sent.
     */
    var repeatEntityLocal: TaskRepeatEntity? = null
    lateinit var dateAdapter: DayInWeekAdapter
    /**
     * Config under edit, taken in initDefaultValue from the loaded record or created empty, then
     * written by the picker consumers.
     */
    private var repeatConfig: TaskRepeatConfigEntity? = null
    private var repeatSetting: TaskRepeatSettingEntity? = null
    /**
     * Repeat time of day; only its HOUR_OF_DAY and MINUTE fields are read or changed here.
     */
    private var hourTime : Calendar? = null
    /**
     * Weekday options whose isSelected flags hold the WEEK selection that updateRepeat serialises.
     */
    private var dayInWeeks: ArrayList<ExtKeyPair>? = null
    /**
     * Each option list below is filled once in initDataView and paired with the entry currently
     * chosen from it.
     */
    private var dateCycles: ArrayList<ExtKeyPair> = ArrayList()
    private var dateCycleSelected: ExtKeyPair? = null
    private var monthCycles: ArrayList<ExtKeyPair> = ArrayList()
    private var monthCycleSelected: ExtKeyPair? = null
    private var yearCycles: ArrayList<ExtKeyPair> = ArrayList()
    private var yearCycleSelected: ExtKeyPair? = null
    /**
     * Days 1 to 30 plus an end-of-month entry keyed "L" whose valueInt is null, so entries are
     * matched by key rather than by valueInt.
     */
    private var dayInMonths: ArrayList<ExtKeyPair> = ArrayList()
    private var weekInMonths: ArrayList<ExtKeyPair>? = null
    private var dayInMonthSelected: ExtKeyPair? = null
    /**
     * Day of week and week of month for the by-week rule, shared by the MONTH and YEAR types.
     */
    private var repeatByYearDay: ExtKeyPair? = null
    private var repeatByYearWeek: ExtKeyPair? = null
    private var monthInYears: ArrayList<ExtKeyPair> = ArrayList()
    private var monthInYearSelected: ExtKeyPair? = null
    private var taskID: Int? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_repeate
    }

    /**
     * Resolves taskID from the arguments. getInt falls back to -1 when the key is missing or holds
     * null, so newBundle(null) gives -1 and takes the negative branch; null arguments give null,
     * because let is applied without a safe call.
     */
    private fun getBundleData() {
        taskID = arguments?.getInt(KEY_ID, -1).let {
            when {
                it == null -> {
                    showToastError(getString(R.string.ApplicationError))
                    mActivity.finish()
                    null
                }
                it < 0 -> {
                    showToastError(getString(R.string.ApplicationError))
                    mActivity.finish()
                    it
                }
                else -> {
                    it
                }
            }
        }
        mPresenter.getRepeat(taskID)
    }

    @SuppressLint("SetTextI18n")
    private fun initClick() {

        // Keeps isRepeat in step with the switch as 1 or 0; the listener also fires when
        // getRepeatSuccess sets isChecked and the state changes.
        requireView().findViewById<SwitchCompat>(R.id.swActive).setOnCheckedChangeListener { _, isChecked ->
            repeatEntity.isRepeat = if(isChecked) 1 else 0
        }

        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            disableView(it)
            updateRepeat()
        }

        requireView().findViewById<LinearLayout>(R.id.lnStartDate).setOnClickListener {
            disableView(it)
            showFormDate(false)
        }

        requireView().findViewById<LinearLayout>(R.id.lnEndDate).setOnClickListener {
            disableView(it)
            showFormDate(true)
        }

        requireView().findViewById<LinearLayout>(R.id.lnRepeatCycle).setOnClickListener {
            disableView(it)
            // WEEK has no cycle picker (its row is hidden) and a null type falls to else, so in
            // both cases fragment is null and nothing is shown.
            val fragment = when(repeatEntity.repeatTypeEnum) {
                TaskRepeatTypeEnum.DATE -> {
                    TaskRepeatCycleDialog.newInstance(dateCycles, dateCycleSelected).setConsumer { pair ->
                        this.dateCycleSelected = pair
                        setTextRepeatCycle(pair)
                        // The chosen entry's valueInt becomes the interval, e.g. picking the entry
                        // built for 3 sets repeatDay to 3.
                        repeatConfig?.repeatDay = pair?.valueInt
                    }
                }
                TaskRepeatTypeEnum.MONTH -> {
                    TaskRepeatCycleDialog.newInstance(monthCycles, monthCycleSelected).setConsumer { pair ->
                        this.monthCycleSelected = pair
                        setTextRepeatCycle(pair)
                        repeatConfig?.repeatMonth = pair?.valueInt
                    }
                }
                TaskRepeatTypeEnum.YEAR -> {
                    TaskRepeatCycleDialog.newInstance(yearCycles, yearCycleSelected).setConsumer { pair ->
                        this.yearCycleSelected = pair
                        setTextRepeatCycle(pair)
                        repeatConfig?.repeatYear = pair?.valueInt
                    }
                }
                else -> null
            }
            // The title is the prefix text followed by the repeat type's name in lower case.
            fragment?.setTitle("${getString(R.string.repeat_cycle_by)} ${getString(repeatEntity.repeatTypeEnum?.textId ?: TaskRepeatTypeEnum.DATE.textId).toLowerCase()}")?.show(
                fragmentManager!!
            )
        }

        requireView().findViewById<LinearLayout>(R.id.lnSelectMonthRepeat).setOnClickListener {
            disableView(it)
            // Month picker for the YEAR type; monthOfYear receives the entry's valueInt, 1 to 12.
            TaskRepeatCycleDialog.newInstance(monthInYears, monthInYearSelected).setTitle(getString(R.string.repeat_choose_month_title)).setConsumer {
                monthInYearSelected = it
                repeatConfig?.monthOfYear = monthInYearSelected?.valueInt
                requireView().findViewById<TextView>(R.id.tvSelectMonthRepeat).text = monthInYearSelected?.textValue
            }.show(
                fragmentManager!!
            )
        }

        requireView().findViewById<TextView>(R.id.tvRepeatByDate).setOnClickListener {
            disableView(it)
            // Switching tabs only changes the type; values stored for other types stay in
            // repeatConfig, so switching back restores them, and updateRepeat later drops whatever
            // does not belong to the final type.
            repeatEntity.repeatTypeEnum = TaskRepeatTypeEnum.DATE
            setViewByRepeatType()
        }

        requireView().findViewById<TextView>(R.id.tvRepeatByWeek).setOnClickListener {
            disableView(it)
            repeatEntity.repeatTypeEnum = TaskRepeatTypeEnum.WEEK
            setViewByRepeatType()
        }

        requireView().findViewById<TextView>(R.id.tvRepeatByMonth).setOnClickListener {
            disableView(it)
            repeatEntity.repeatTypeEnum = TaskRepeatTypeEnum.MONTH
            setViewByRepeatType()
        }

        requireView().findViewById<TextView>(R.id.tvRepeatByYear).setOnClickListener {
            disableView(it)
            repeatEntity.repeatTypeEnum = TaskRepeatTypeEnum.YEAR
            setViewByRepeatType()
        }

        requireView().findViewById<LinearLayout>(R.id.lnRadioByWeekInMonth).setOnClickListener {
            disableView(it)
            // Chooses the by-week rule: isDayOfMonth becomes false and the day is stored as text,
            // e.g. valueInt 2 becomes "2", or "" when no day comes back.
            TaskRepeatByYearSelectWeekInMonthDialog.newInstance(repeatByYearDay, repeatByYearWeek).setConsumer{ pairDate, pairWeek ->
                repeatConfig?.isDayOfMonth = false
                repeatByYearDay = pairDate
                repeatByYearWeek = pairWeek
                repeatConfig?.dayOfWeekNumber = repeatByYearDay?.valueInt?.toString() ?: ""
                repeatConfig?.weekOfMonth = repeatByYearWeek?.valueInt
                setTextRepeatByMonth()
            }.show(
                fragmentManager!!
            )
        }

        requireView().findViewById<LinearLayout>(R.id.lnRadioByDateInMonth).setOnClickListener {
            disableView(it)
            // Chooses the by-date rule: isDayOfMonth becomes true and dayOfMonth stores the entry
            // key, so the end-of-month choice stores "L".
            TaskRepeatCycleDialog.newInstance(dayInMonths, dayInMonthSelected).setTitle(getString(R.string.repeat_choose_day_title)).setConsumer {
                repeatConfig?.isDayOfMonth = true
                dayInMonthSelected = it
                repeatConfig?.dayOfMonth = dayInMonthSelected?.key
                setTextRepeatByMonth()
            }.show(
                fragmentManager!!
            )
        }

        requireView().findViewById<LinearLayout>(R.id.lnRepeatSetting).setOnClickListener {
            disableView(it)
            (TaskRepeatSettingDialog().setRepeatByData(repeatSetting?.repeatData).setRepeatComponent(repeatSetting?.fieldList)).setConsumer{ typeEnum, ids ->
                repeatSetting?.repeatData = typeEnum
                repeatSetting?.fieldList = ids
            }.show(fragmentManager!!)
        }

        requireView().findViewById<LinearLayout>(R.id.lnRepeatTime).setOnClickListener {
            disableView(it)
            // The picker opens at the stored hour and minute; its result is applied only when both
            // parts are present, and leaves nothing changed if hourTime is null.
            FormTimeDialog().setTitle(getString(R.string.title_repeat_time)).setShowDelete(false).setHour(hourTime?.get(Calendar.HOUR_OF_DAY)).setMinute(hourTime?.get(Calendar.MINUTE)).setConsumer{ h, m ->
                if(h != null && m != null) {
                    hourTime?.set(Calendar.HOUR_OF_DAY, h)
                    hourTime?.set(Calendar.MINUTE, m)
                    setTextByHour()
                }
            }.show(fragmentManager!!)
        }
    }

    /**
     * Builds all option lists; until excludes its bound, so 1 until 31 yields 1..30, 1 until 13
     * yields 1..12 and 1 until 11 yields 1..10.
     */
    private fun initDataView() {
        for(i in 1 until 31) {
            dateCycles.add(ExtKeyPair(i.toString(), i, "$i ${getString(TaskRepeatTypeEnum.DATE.textId).toLowerCase()}"))
        }
        for(i in 1 until 13) {
            monthCycles.add(ExtKeyPair(i.toString(), i, "$i ${getString(TaskRepeatTypeEnum.MONTH.textId).toLowerCase()}"))
        }
        for(i in 1 until 11) {
            yearCycles.add(ExtKeyPair(i.toString(), i, "$i ${getString(TaskRepeatTypeEnum.YEAR.textId).toLowerCase()}"))
        }
        for(i in 1 until 31) {
            dayInMonths.add(ExtKeyPair(i.toString(), null, i.toString(), true))
        }
        dayInMonths.add(ExtKeyPair("L", null, getString(R.string.day_end_of_month), true))
        for(i in 1 until 13) {
            monthInYears.add(ExtKeyPair(i.toString(), i, "${getString(TaskRepeatTypeEnum.MONTH.textId)} $i"))
        }
        // Weekday and week-of-month entries use the enum code as key and codeInt as valueInt, the
        // value later stored in the config.
        dayInWeeks = arrayListOf()
        DayInWeekEnum.values().forEach {
            dayInWeeks?.add(ExtKeyPair(it.code, it.codeInt, getString(it.textId)))
        }
        weekInMonths = arrayListOf()
        WeekInMonthEnum.values().forEach {
            weekInMonths?.add(ExtKeyPair(it.code, it.codeInt, getString(it.textId)))
        }
    }

    /**
     * Fills missing config values with 1 (or "1" for dayOfMonth) and maps stored values back to
     * list entries. It reads the lists from initDataView and dateAdapter from initView, so it
     * needs both to have run.
     */
    private fun initDefaultValue() {
        this.repeatConfig = repeatEntity.repeatConfig ?: TaskRepeatConfigEntity()
        this.repeatSetting = repeatEntity.repeatSetting ?: TaskRepeatSettingEntity()
        repeatConfig?.repeatDay = repeatConfig?.repeatDay ?: 1
        repeatConfig?.repeatMonth = repeatConfig?.repeatMonth ?: 1
        repeatConfig?.repeatYear = repeatConfig?.repeatYear ?: 1
        repeatConfig?.monthOfYear = repeatConfig?.monthOfYear ?: 1
        repeatConfig?.dayOfMonth = repeatConfig?.dayOfMonth ?: "1"
        // A stored value outside a list yields null here, e.g. repeatDay 31 finds no entry in
        // 1..30 and the cycle label stays empty.
        dateCycleSelected = dateCycles.find { it.valueInt == repeatConfig?.repeatDay }
        monthCycleSelected = monthCycles.find { it.valueInt == repeatConfig?.repeatMonth }
        yearCycleSelected = yearCycles.find { it.valueInt == repeatConfig?.repeatYear }
        monthInYearSelected = monthInYears.find { it.valueInt == repeatConfig?.monthOfYear }
        // Falls back to the first entry, the day "1", when dayOfMonth matches no key.
        dayInMonthSelected = dayInMonths.find { it.key == repeatConfig?.dayOfMonth } ?: dayInMonths.firstOrNull()

        // dayOfWeekNumber is text, so it is compared with valueInt rendered as a string; no match
        // falls back to the first weekday and first week entries.
        repeatByYearDay = dayInWeeks?.find { "${it.valueInt}" == repeatConfig?.dayOfWeekNumber } ?: dayInWeeks?.firstOrNull()
        repeatByYearWeek = weekInMonths?.find { it.valueInt == repeatConfig?.weekOfMonth } ?: weekInMonths?.firstOrNull()

        // With no stored weekdays, Monday to Friday are preselected by code; otherwise a stored
        // list such as "2,3" selects the entries whose valueInt is 2 and 3.
        if(repeatConfig?.dayOfWeek.isNullOrEmpty()) {
            dayInWeeks?.forEach {
                if(setOf(DayInWeekEnum.MON.code, DayInWeekEnum.TUE.code, DayInWeekEnum.WED.code, DayInWeekEnum.THU.code, DayInWeekEnum.FRI.code).contains(it.key)) {
                    it.isSelected = true
                }
            }
        }
        else {
            repeatConfig?.dayOfWeek?.split(",")?.forEach {
                dayInWeeks?.find { pair -> "${pair.valueInt}" == it }?.isSelected = true
            }
        }
        // The adapter receives the same entries whose isSelected flags were just set, so its
        // toggles change the list updateRepeat reads.
        dateAdapter.setItems(this.dayInWeeks)
        this.hourTime = repeatEntity.hourTime
    }

    private fun setTextByHour() {
        // A null hourTime passes null hour and minute to the formatter.
        requireView().findViewById<TextView>(R.id.tvRepeatHour).text = MISACommon.getTextHourFormat(hourTime?.get(Calendar.HOUR_OF_DAY), hourTime?.get(Calendar.MINUTE))
    }

    private fun setTextDate(entity: RangeDateTimeEntity?) {
        // Both dates are shown as dd/MM/yyyy from the record's time range.
        requireView().findViewById<TextView>(R.id.tvStartDate).text = DateTimeUtil.convertDateToString(entity?.startDate?.time, "dd/MM/yyyy")
        requireView().findViewById<TextView>(R.id.tvEndDate).text = DateTimeUtil.convertDateToString(entity?.endDate?.time, "dd/MM/yyyy")
    }

    @SuppressLint("SetTextI18n")
    private fun setTextRepeatByMonth() {
        if(repeatConfig?.isDayOfMonth == true) {
            requireView().findViewById<AppCompatImageView>(R.id.ivRadioByWeekInMonth).setImageResource(R.drawable.ic_group_30384)
            requireView().findViewById<AppCompatImageView>(R.id.ivRadioByDateInMonth).setImageResource(R.drawable.ic_group_30383)
        }
        else if(repeatConfig?.isDayOfMonth == false) {
            requireView().findViewById<AppCompatImageView>(R.id.ivRadioByWeekInMonth).setImageResource(R.drawable.ic_group_30383)
            requireView().findViewById<AppCompatImageView>(R.id.ivRadioByDateInMonth).setImageResource(R.drawable.ic_group_30384)
        }
        requireView().findViewById<TextView>(R.id.tvRepeatByDateInMonthSelected).text = dayInMonthSelected?.textValue
        // Joins the weekday text with the week-of-month text in lower case.
        requireView().findViewById<TextView>(R.id.tvRepeatByWeeKSelected).text = "${repeatByYearDay?.textValue} ${repeatByYearWeek?.textValue?.toLowerCase()}"
    }

    @SuppressLint("SetTextI18n")
    private fun setTextRepeatByYear() {
        requireView().findViewById<TextView>(R.id.tvSelectMonthRepeat).text = monthInYearSelected?.textValue ?: ""
        setTextRepeatByMonth()
    }

    private fun setTextRepeatCycle(it: ExtKeyPair?) {
        requireView().findViewById<TextView>(R.id.tvRepeatCycle).text = it?.textValue
    }

    /**
     * Resets every section to hidden, the cycle row to visible and empty, and every tab to the
     * unselected look, then applies the current type; a null type leaves that reset state.
     */
    private fun setViewByRepeatType() {
        requireView().findViewById<LinearLayout>(R.id.lnSelectMonthRepeat).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.lnRadioByWeekInMonth).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.lnRadioByDateInMonth).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.lnRepeatCycle).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rvDayInWeek).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvRepeatCycle).text = ""

        requireView().findViewById<TextView>(R.id.tvRepeatByDate).setBackgroundResource(R.drawable.bg_background_radius_medium_selector)
        requireView().findViewById<TextView>(R.id.tvRepeatByWeek).setBackgroundResource(R.drawable.bg_background_radius_medium_selector)
        requireView().findViewById<TextView>(R.id.tvRepeatByMonth).setBackgroundResource(R.drawable.bg_background_radius_medium_selector)
        requireView().findViewById<TextView>(R.id.tvRepeatByYear).setBackgroundResource(R.drawable.bg_background_radius_medium_selector)
        val textBlack = ContextCompat.getColor(mActivity, R.color.textBlack)
        val colorWhite = ContextCompat.getColor(mActivity, R.color.white)
        requireView().findViewById<TextView>(R.id.tvRepeatByDate).setTextColor(textBlack)
        requireView().findViewById<TextView>(R.id.tvRepeatByWeek).setTextColor(textBlack)
        requireView().findViewById<TextView>(R.id.tvRepeatByMonth).setTextColor(textBlack)
        requireView().findViewById<TextView>(R.id.tvRepeatByYear).setTextColor(textBlack)

        // DATE shows only the cycle row, WEEK swaps the cycle row for the weekday grid, MONTH adds
        // both month-rule rows, and YEAR adds the month picker as well.
        when(repeatEntity.repeatTypeEnum) {
            TaskRepeatTypeEnum.DATE -> {
                setTextRepeatCycle(dateCycleSelected)
                requireView().findViewById<TextView>(R.id.tvRepeatByDate).setBackgroundResource(R.drawable.bg_blue_radius_medium_selector)
                requireView().findViewById<TextView>(R.id.tvRepeatByDate).setTextColor(colorWhite)
            }
            TaskRepeatTypeEnum.WEEK -> {
                requireView().findViewById<RecyclerView>(R.id.rvDayInWeek).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnRepeatCycle).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvRepeatByWeek).setBackgroundResource(R.drawable.bg_blue_radius_medium_selector)
                requireView().findViewById<TextView>(R.id.tvRepeatByWeek).setTextColor(colorWhite)
            }
            TaskRepeatTypeEnum.MONTH -> {
                requireView().findViewById<LinearLayout>(R.id.lnRadioByWeekInMonth).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnRadioByDateInMonth).visibility = View.VISIBLE
                setTextRepeatCycle(monthCycleSelected)
                requireView().findViewById<TextView>(R.id.tvRepeatByMonth).setBackgroundResource(R.drawable.bg_blue_radius_medium_selector)
                requireView().findViewById<TextView>(R.id.tvRepeatByMonth).setTextColor(colorWhite)
            }
            TaskRepeatTypeEnum.YEAR -> {
                requireView().findViewById<LinearLayout>(R.id.lnRadioByWeekInMonth).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnRadioByDateInMonth).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnSelectMonthRepeat).visibility = View.VISIBLE
                setTextRepeatCycle(yearCycleSelected)
                requireView().findViewById<TextView>(R.id.tvRepeatByYear).setBackgroundResource(R.drawable.bg_blue_radius_medium_selector)
                requireView().findViewById<TextView>(R.id.tvRepeatByYear).setTextColor(colorWhite)
            }
            else -> {}
        }
    }

    private fun showFormDate(isChooseEnd: Boolean) {
        // Opens the date picker at the stored start or end date; DateRangeSetter receives the flag
        // and this fragment to handle the chosen date.
        DialogChooseSingleDate().setCurrentDate(if(isChooseEnd) repeatEntity.timeRange?.endDate else repeatEntity.timeRange?.startDate).setTitle(getString(if(isChooseEnd) R.string.end_date else R.string.start_date)).setConsumer(DateRangeSetter(isChooseEnd, this)).show(fragmentManager!!)
    }

    /**
     * Builds a new config holding only the current type's fields, so values left from other types
     * are not sent.
     */
    private fun updateRepeat() {
        val repeatConfigUpdate = TaskRepeatConfigEntity()
        val isRepeat = requireView().findViewById<SwitchCompat>(R.id.swActive).isChecked
        if(isRepeat) {
            when(repeatEntity.repeatTypeEnum) {
                TaskRepeatTypeEnum.DATE -> {
                    repeatConfigUpdate.repeatDay = repeatConfig?.repeatDay
                    // DATE stores its interval together with the literal "?" as dayOfWeek.
                    repeatConfigUpdate.dayOfWeek = "?"
                }
                TaskRepeatTypeEnum.WEEK -> {
                    repeatConfigUpdate.repeatDay = 1
                    // WEEK stores interval 1 and the valueInts of the selected days joined by
                    // commas, e.g. "2,4"; with no day selected the string is empty.
                    repeatConfigUpdate.dayOfWeek = dayInWeeks?.filter { it.isSelected }?.joinToString(separator = ",", transform = { "${it.valueInt}" })
                }
                TaskRepeatTypeEnum.MONTH -> {
                    repeatConfigUpdate.repeatMonth = repeatConfig?.repeatMonth
                    repeatConfigUpdate.isDayOfMonth = repeatConfig?.isDayOfMonth
                    // MONTH and YEAR need a chosen rule; isDayOfMonth stays null until one radio
                    // row is picked, and the save then stops with an error toast.
                    if(repeatConfigUpdate.isDayOfMonth == null)  {
                        showToastError(getString(R.string.error_choose_day_of_month))
                        return
                    }
                    // Only the active rule's fields are copied: dayOfMonth for by-date, or
                    // dayOfWeekNumber with weekOfMonth for by-week.
                    if(repeatConfigUpdate.isDayOfMonth == true) {
                        repeatConfigUpdate.dayOfMonth = repeatConfig?.dayOfMonth
                    }
                    else {
                        repeatConfigUpdate.dayOfWeekNumber = repeatConfig?.dayOfWeekNumber
                        repeatConfigUpdate.weekOfMonth = repeatConfig?.weekOfMonth
                    }
                }
                TaskRepeatTypeEnum.YEAR -> {
                    repeatConfigUpdate.repeatYear = repeatConfig?.repeatYear
                    repeatConfigUpdate.monthOfYear = repeatConfig?.monthOfYear
                    repeatConfigUpdate.isDayOfMonth = repeatConfig?.isDayOfMonth
                    if(repeatConfigUpdate.isDayOfMonth == null) {
                        showToastError(getString(R.string.error_choose_day_of_month))
                        return
                    }
                    if(repeatConfigUpdate.isDayOfMonth == true) {
                        repeatConfigUpdate.dayOfMonth = repeatConfig?.dayOfMonth
                    }
                    else {
                        repeatConfigUpdate.dayOfWeekNumber = repeatConfig?.dayOfWeekNumber
                        repeatConfigUpdate.weekOfMonth = repeatConfig?.weekOfMonth
                    }
                }
                else -> {}
            }
            repeatEntity.hourTime = this.hourTime
            repeatEntity.repeatConfig = repeatConfigUpdate
            // Splits the ';' separated field list to keep the assignee detail fields consistent
            // with AssigneeID; a null list is treated as empty.
            val repeatFieldLocal = repeatSetting?.fieldReapeat?.split(";")?.toMutableList()?: mutableListOf()
            if(repeatFieldLocal.contains("AssigneeID")) {
                // With AssigneeID present and none of the three detail fields, they are appended,
                // e.g. "Title;AssigneeID" becomes
                // "Title;AssigneeID;AssigneeName;AssigneeEmail;AssigneeJobPositionName". If at
                // least one is already there, the list is left unchanged.
                if(!repeatFieldLocal.any { it == "AssigneeName" || it == "AssigneeEmail" || it == "AssigneeJobPositionName" }) {
                    repeatSetting?.fieldReapeat = "${repeatSetting?.fieldReapeat ?: ""};AssigneeName;AssigneeEmail;AssigneeJobPositionName"
                }
            }
            else {
                // Without AssigneeID the detail fields are removed and the list is rejoined, e.g.
                // "Title;AssigneeName" becomes "Title".
                repeatFieldLocal.removeIf { it == "AssigneeName" || it == "AssigneeEmail" || it == "AssigneeJobPositionName" }
                repeatSetting?.fieldReapeat = repeatFieldLocal.joinToString(";")
            }

            repeatEntity.repeatSetting = this.repeatSetting
            mPresenter.updateRepeat(repeatEntity)
        }
        else {
            // With repeating off, the load-time copy is sent with the current isRepeat, so edits
            // to the config, time and settings are not part of it.
            repeatEntityLocal?.isRepeat = repeatEntity.isRepeat
            mPresenter.updateRepeat(repeatEntityLocal)
        }

    }

    override fun getRepeatSuccess(data: TaskRepeatEntity?) {
        // With no stored record, a new one for this task starts with repeating on.
        repeatEntity = data ?: TaskRepeatEntity(taskID = taskID, isRepeat = 1)
        // Takes a separate entity from the loaded values before any edits, for the switched-off
        // save path.
        repeatEntityLocal = TaskRepeatEntity(repeatEntity.taskRepeatID, repeatEntity.startDate, repeatEntity.endDate, repeatEntity.repeatType, repeatEntity.taskID, repeatEntity.RepeatConfig, repeatEntity.repeatTime, repeatEntity.settingRepeat, repeatEntity.isRepeat, repeatEntity.state)
        // Defaults and selections must be set before the views below read them.
        initDefaultValue()
        // Setting the switch can fire its listener, which writes the same isRepeat value back.
        requireView().findViewById<SwitchCompat>(R.id.swActive).isChecked = repeatEntity.isRepeat == 1
        setViewByRepeatType()
        setTextDate(repeatEntity.timeRange)
        setTextRepeatByYear()
        setTextByHour()
    }

    /**
     * getBundleData starts the load before initDataView and the adapter run, and getRepeatSuccess
     * needs both, so the result is expected after this method returns.
     */
    override fun initView(view: View) {
        // Colours the status bar white for this screen.
        mActivity.window.statusBarColor = Color.parseColor("#ffffff")
        initClick()
        getBundleData()
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            disableView(it)
            mActivity.finish()
        }
        initDataView()
        // Tapping a weekday flips its isSelected flag in place, a null flag counting as false, and
        // redraws the whole grid.
        dateAdapter = DayInWeekAdapter(context!!, null, {
            it?.isSelected = !(it?.isSelected ?: false)
            dateAdapter.notifyDataSetChanged()
        })
        // Weekdays are laid out four per row.
        requireView().findViewById<RecyclerView>(R.id.rvDayInWeek).layoutManager = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.rvDayInWeek).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rvDayInWeek).adapter = dateAdapter
    }

    override fun getPresenter(): ITaskRepeatePresenter {
        return TaskRepeatePresenter(this, compositeDisposable)
    }

    override fun updateSuccess() {
        // Shows the success message through the error toast helper.
        showToastError(getString(R.string.update_success))
        // Sends the switch state and task id to EventBus subscribers before the activity closes.
        EventBus.getDefault().post(TaskRepeatEvent(requireView().findViewById<SwitchCompat>(R.id.swActive).isChecked, taskID))
        mActivity.finish()
    }

    companion object {
        /**
         * Stores taskID under KEY_ID; a null id is read back as -1 in getBundleData.
         */
        fun newBundle(taskID: Int?): Bundle {
            return bundleOf(KEY_ID to taskID)
        }
        private const val KEY_ID = "KEY_ID"
    }
}
