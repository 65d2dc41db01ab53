/*
 * Shows a dialog listing preset task reminder offsets plus a custom option, and reports the user's
 * pick to a caller-supplied consumer. Callers configure it through the chained setters before it
 * is shown, because initView reads title, chooseOption, isEndDate and taskDetailEntity only once.
 * Choosing a preset sends it straight to the consumer. Choosing the custom row opens
 * FormDateDialog with a default time derived from the task's start or end date, checks the picked
 * time against that date, and only then reports the custom row. Pressing back re-sends the row
 * matching the current chooseOption.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import org.joda.time.DateTime
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.CommonEnums
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BaseBottomSheetAdapter
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.customview.bottomsheet.EBottomSheetType
import vn.com.cyretro.tms.customview.bottomsheet.ETypeCustom
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.utils.DateTimeUtil

class ListTaskDialog : BaseDialogFragment() {


    /**
     * Receives the chosen row and its index in list; a null consumer means choices are dropped
     * silently.
     */
    var consumer: ((BottomSheetModel, position: Int) -> Unit)? = null
    private lateinit var adapter: BaseBottomSheetAdapter
    /**
     * Rebuilt in initView and handed to the adapter; the back button and the date picker callback
     * search it by value to find the row to report.
     */
    var list: ArrayList<BottomSheetModel> = ArrayList()
    private var StartDateHour: Int? = null
    private var StartDateMinute: Int? = null
    private var EndDateHour: Int? = null
    private var EndDateMinute: Int? = null
    /**
     * Parsed from taskDetailEntity in initView; showChooseDueDate subtracts chooseOption minutes
     * from it to get the picker's default time when isEndDate is true.
     */
    private var EndDateTask: DateTime? = null
    private var StartDateTask: DateTime? = null
    var taskDetailEntity : TaskDetailEntity? = null
    var title = ""
    var isEndDate = false
    /**
     * Keys of the preset rows only, without the OPTION key, so any chooseOption not found here is
     * treated as a custom time.
     */
    var listReminder = arrayListOf(
        CommonEnums.TaskRemind.FIVE_MINUTES.key,
        CommonEnums.TaskRemind.FIFTH_MINUTES.key,
        CommonEnums.TaskRemind.THIRTY_MINUTES.key,
        CommonEnums.TaskRemind.ONE_HOUR.key,
        CommonEnums.TaskRemind.FOUR_HOURS.key,
        CommonEnums.TaskRemind.ONE_DAY.key,
        CommonEnums.TaskRemind.ONE_WEEK.key,
    )
    /**
     * Reminder key to preselect; initView turns null or 0 into 30, and a confirmed custom time
     * sets it to the OPTION key.
     */
    var chooseOption: Int? = null
    fun setOptionSelected(option: Int?):ListTaskDialog {
        // Unlike setChooseOption, a null here becomes the FIVE_MINUTES key instead of staying
        // null.
        chooseOption = option ?: CommonEnums.TaskRemind.FIVE_MINUTES.key
        return this
    }

    fun withConsumer(consumer: (BottomSheetModel, position: Int) -> Unit): ListTaskDialog {
        this.consumer = consumer
        return this
    }

    // Builder-style setters; renamed on the JVM so they do not clash with the property setters
    @JvmName("setChooseOption_2")
    fun setChooseOption(option: Int?): ListTaskDialog {
        chooseOption = option
        return this
    }

    @JvmName("setEndDate_2")
    fun setEndDate(isEndDate: Boolean): ListTaskDialog {
        this.isEndDate = isEndDate
        return this
    }

    @JvmName("setTaskDetailEntity_2")
    fun setTaskDetailEntity(taskDetailEntity: TaskDetailEntity?): ListTaskDialog {
        this.taskDetailEntity = taskDetailEntity
        return this
    }

    @JvmName("setTitle_2")
    fun setTitle(title: String): ListTaskDialog {
        this.title = title
        return this
    }

    override fun getLayoutId() = R.layout.dialog_list_task
    override fun getLayoutWidth(): Int {
        // The dialog takes four fifths of the screen width, e.g. 1080 px gives 864 px; context!!
        // throws if the fragment is not attached.
        return MISACommon.getScreenWidth(context!!) * 4 / 5
    }

    override fun initView(view: View) {
        try {

            // The end date is parsed unconditionally, while the start date below is parsed only
            // when the entity has one, so StartDateTask stays null otherwise.
            EndDateTask = DateTimeUtil.getDateFromString(taskDetailEntity?.endDate)
            EndDateHour = EndDateTask?.hourOfDay
            EndDateMinute = EndDateTask?.minuteOfDay
            if(taskDetailEntity?.startDate!=null){
                StartDateTask = DateTimeUtil.getDateFromString(taskDetailEntity?.startDate)
                StartDateHour = StartDateTask?.hourOfDay
                StartDateMinute = StartDateTask?.minuteOfDay
            }
            // Tapping the OPTION row keeps the dialog open and opens the date picker; any other
            // row is reported at once, with a null position sent as 0, and closes the dialog.
            adapter = BaseBottomSheetAdapter(context!!) { item, position ->
                if (item?.value == CommonEnums.TaskRemind.OPTION.key) {
                    showChooseDueDate(item)
                } else {
                    consumer?.invoke(item!!, position ?: 0)
                    dismissAllowingStateLoss()
                }
            }
            // The title is read only here, so setTitle must be called before the dialog is shown.
            requireView().findViewById<TextView>(R.id.tvTitle).text = title
            requireView().findViewById<RecyclerView>(R.id.rcvData).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rcvData).adapter = adapter
            // Null and 0 both fall back to 30, which then decides the selected row and the default
            // offset used by showChooseDueDate.
            if (chooseOption == null || chooseOption == 0) chooseOption = 30
            // Each row is marked selected when its key equals chooseOption, so at most the
            // matching preset or the OPTION row starts checked.
            list = arrayListOf(
                BottomSheetModel(
                    title = getString(CommonEnums.TaskRemind.FIVE_MINUTES.value),
                    value = CommonEnums.TaskRemind.FIVE_MINUTES.key,
                    type = EBottomSheetType.TEXT_WITH_CHECK.code,
                    typeCustom = ETypeCustom.PROJECT_STATE,
                    isSelected = chooseOption == CommonEnums.TaskRemind.FIVE_MINUTES.key
                ),
                BottomSheetModel(
                    title = getString(CommonEnums.TaskRemind.FIFTH_MINUTES.value),
                    value = CommonEnums.TaskRemind.FIFTH_MINUTES.key,
                    type = EBottomSheetType.TEXT_WITH_CHECK.code,
                    typeCustom = ETypeCustom.PROJECT_STATE,
                    isSelected = chooseOption == CommonEnums.TaskRemind.FIFTH_MINUTES.key
                ),
                BottomSheetModel(
                    title = getString(CommonEnums.TaskRemind.THIRTY_MINUTES.value),
                    value = CommonEnums.TaskRemind.THIRTY_MINUTES.key,
                    type = EBottomSheetType.TEXT_WITH_CHECK.code,
                    typeCustom = ETypeCustom.PROJECT_STATE,
                    isSelected = chooseOption == CommonEnums.TaskRemind.THIRTY_MINUTES.key
                ),

                BottomSheetModel(
                    title = getString(CommonEnums.TaskRemind.ONE_HOUR.value),
                    value = CommonEnums.TaskRemind.ONE_HOUR.key,
                    type = EBottomSheetType.TEXT_WITH_CHECK.code,
                    typeCustom = ETypeCustom.PROJECT_STATE,
                    isSelected = chooseOption == CommonEnums.TaskRemind.ONE_HOUR.key
                ),
                BottomSheetModel(
                    title = getString(CommonEnums.TaskRemind.FOUR_HOURS.value),
                    value = CommonEnums.TaskRemind.FOUR_HOURS.key,
                    type = EBottomSheetType.TEXT_WITH_CHECK.code,
                    typeCustom = ETypeCustom.PROJECT_STATE,
                    isSelected = chooseOption == CommonEnums.TaskRemind.FOUR_HOURS.key
                ), BottomSheetModel(
                    title = getString(CommonEnums.TaskRemind.ONE_DAY.value),
                    value = CommonEnums.TaskRemind.ONE_DAY.key,
                    type = EBottomSheetType.TEXT_WITH_CHECK.code,
                    typeCustom = ETypeCustom.PROJECT_STATE,
                    isSelected = chooseOption == CommonEnums.TaskRemind.ONE_DAY.key
                ),
                BottomSheetModel(
                    title = getString(CommonEnums.TaskRemind.ONE_WEEK.value),
                    value = CommonEnums.TaskRemind.ONE_WEEK.key,
                    type = EBottomSheetType.TEXT_WITH_CHECK.code,
                    typeCustom = ETypeCustom.PROJECT_STATE,
                    isSelected = chooseOption == CommonEnums.TaskRemind.ONE_WEEK.key
                ),

                BottomSheetModel(
                    title = getString(CommonEnums.TaskRemind.OPTION.value),
                    value = CommonEnums.TaskRemind.OPTION.key,
                    type = EBottomSheetType.TEXT_WITH_CHECK.code,
                    typeCustom = ETypeCustom.PROJECT_STATE,
                    isSelected = chooseOption == CommonEnums.TaskRemind.OPTION.key,
                )
            )
            // a value outside the preset reminders selects the custom option
            if (!listReminder.contains(chooseOption)) {
                // E.g. a stored value of 45 that matches no preset key clears every check and
                // checks only the last row, which is the OPTION entry.
                list.forEach {
                    it?.isSelected = false
                }
                list[list.size-1]?.isSelected = true

            }
            adapter.setItems(list)
            // Back re-reports the row whose value equals chooseOption; if no row matches, the
            // consumer is not called, but the dialog still closes.
            requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
                MISACommon.disableView(it)
                list.forEachIndexed { index, item ->
                    if (item.value == chooseOption) {
                        consumer?.invoke(item, index)
                    }
                }
                dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            // Any failure during setup goes to the shared handler rather than crashing the host
            // screen.
            MISACommon.handleException(e)
        }
    }

    /**
     * Opens the date and time picker for the custom reminder row b and reports that row only after
     * the picked time passes validation.
     */
    private fun showChooseDueDate(b: BottomSheetModel?) {
        try {
            val dateModel: RangeDateTimeEntity
            // A time already stored on the row is reused as the picker's starting point.
            if (b?.EndDate != null) {
                dateModel = RangeDateTimeEntity()
                dateModel.endDate = b.EndDate
            } else {
                dateModel = RangeDateTimeEntity()
                // Starts from the current time, which remains the default when chooseOption or the
                // relevant task date is null.
                val date = Calendar.getInstance()
                    // With chooseOption 30 and a task end date of 10:00, the picker opens at 09:30
                    // when isEndDate is true; otherwise the start date is used the same way.
                    val selectedDate = if(isEndDate) chooseOption?.let { EndDateTask?.minusMinutes(it)?.toDate() } else chooseOption?.let {         StartDateTask?.minusMinutes(it)?.toDate() }
                    if (selectedDate != null) date.time = selectedDate
                  dateModel.endDate = date
            }
            val dialog = FormDateDialog()
            dialog.setCurrentTimeSelected(dateModel)
                .setConsumer { entity, _ ->
                    if(isEndDate){
                        // A picked time for which isWithinRange returns false against the task end
                        // date shows an error and keeps the picker result unused.
                        if(!DateTimeUtil.isWithinRange(entity?.endDate?.time, taskDetailEntity?.endDate?.let { DateTimeUtil.convertStringToDate(it) })){
                            showToastError(getString(R.string.validate_end_date_choose_calendar))
                            return@setConsumer
                        }
                    }  else{
                        // The same check against the task start date, compared as yyyyMMdd strings
                        // so that only the calendar day matters for the today exception.
                        if(!DateTimeUtil.isWithinRange(entity?.endDate?.time, taskDetailEntity?.startDate?.let { DateTimeUtil.convertStringToDate(it) })){
                            // a start date on the current day is still accepted
                            if((DateTimeUtil.convertDateToString(entity?.endDate?.time, "yyyyMMdd") != DateTimeUtil.convertDateToString(
                                    DateTime.now().toDate(),
                                    "yyyyMMdd"
                                ))){
                                showToastError(getString(R.string.validate_start_date_choose_calendar))
                                return@setConsumer
                            }

                        }
                    }
                    // From here the custom row counts as the selection, so the back button of this
                    // dialog would report it too.
                    chooseOption = CommonEnums.TaskRemind.OPTION.key
                    // The picked hour, minutes and date are stored on the tapped row, so reopening
                    // the picker starts from them.
                    b?.endHour = entity?.endHour
                    b?.endMinutes = entity?.endMinutes
                    b?.EndDate = entity?.endDate
                    // Reports the row whose value is the OPTION key and closes this dialog once it
                    // is found.
                    list.forEachIndexed { index, item ->
                        if (item.value == chooseOption) {
                            consumer?.invoke(item, index)
                            dismissAllowingStateLoss()

                        }
                    }

                }
            dialog.setOption(false)
            // fragmentManager!! throws when the fragment is detached; the catch below hands that
            // to the shared handler.
            dialog.show(fragmentManager!!)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
