/*
 * Lets the user pick a time filter, a from/to date range and a project status for the department
 * report. The choice is handed back through a callback and stored as JSON in preferences. initView
 * builds the toolbar, the project-status list, the click handlers and the time-filter bottom
 * sheet, then restores the last saved choice from that JSON. A preset filter becomes concrete
 * dates through DateTimeUtil.getTimeFilterByEnum, while the date pickers and the custom range
 * dialog switch the filter to CUSTOM. The toolbar's right text leaves the screen, calls the
 * consumer and overwrites the stored setting; the left button leaves without saving.
 */
package vn.com.cyretro.tms.viewcontroller.department.setting

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_setting_report_department.view.*
import org.joda.time.DateTime
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.CustomToolbar
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.department.ProjectStatusEntity
import vn.com.cyretro.tms.entity.department.SettingCacheDepartmentEntity
import vn.com.cyretro.tms.entity.enums.EnumProjectStatus
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.utils.TimeFilterEnum
import vn.com.cyretro.tms.viewcontroller.department.dialog.DepartmentReportSettingBottomsheet
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseFromAndEndDate
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseSingleDate

class SettingReportDepartmentFragment :
    BaseFragment<ISettingReportDepartment.ISettingReportDepartmentPresenter>(),
    ISettingReportDepartment.ISettingReportDepartmentView {

    /**
     * Created once in initSettingPopup and reused for every tap on clOptionReport.
     */
    private var settingBottomsheet: DepartmentReportSettingBottomsheet? = null
    /**
     * Receives the filter, the start and end dates (only for CUSTOM, null otherwise) and the
     * chosen project status id when the user saves.
     */
    private var mConsumer: ((EnumTimeFilter, Calendar?, Calendar?, Int?) -> Unit)? = null
    private var mListProjectStatus = ArrayList<ProjectStatusEntity>()
    private var mAdapter: ProjectStatusAdapter? = null
    /**
     * Adapter position of the selected project status row; 0 picks the first entry, which
     * initDataOptionProjectStatus fills with PROJECT_STATE_ALL.
     */
    private var mSelectedProjectStatus: Int = 0
    /**
     * Status id reported by the adapter, as opposed to the row position above; stays -1 until a
     * row is picked or a saved value is restored.
     */
    private var mProjectStatus: Int? = -1
    /**
     * When false, initView hides the project-status section, but checkCacheSetting still restores
     * the saved status and saving still passes it to the consumer.
     */
    private var isShowStatusProject: Boolean = true
    /**
     * Current time filter; any manual date pick sets it to CUSTOM, which makes saving pass the
     * explicit dates.
     */
    var mEnumTimeFilter: EnumTimeFilter = EnumTimeFilter.LAST_7_DAYS
    /**
     * Range passed to the single-date pickers as their current value and as dateStart/dateEnd;
     * created in initView before checkCacheSetting so setTextOptionSelected can write into it.
     */
    private var mCurrentSelected: RangeDateTimeEntity? = null
    /**
     * Both lateinit dates are read when a preset is applied and when a CUSTOM filter is saved, so
     * reading them before any assignment throws UninitializedPropertyAccessException.
     */
    lateinit var startDateTime : Calendar
    lateinit var endDateTime : Calendar
    /**
     * Built fresh in initView and filled only on save, so values from a previous saved setting are
     * not carried into it.
     */
    private var mSettingCache : SettingCacheDepartmentEntity? = null
    companion object {
        /**
         * Sets the flag and the callback directly on the new instance before it is shown.
         */
        fun newInstance(
            isShowStatusProject: Boolean = true,
            consumer: ((EnumTimeFilter, Calendar?, Calendar?, Int?) -> Unit)
        ): SettingReportDepartmentFragment {
            val settingReportDepartmentFragment = SettingReportDepartmentFragment()
            settingReportDepartmentFragment.isShowStatusProject = isShowStatusProject
            settingReportDepartmentFragment.mConsumer = consumer
            return settingReportDepartmentFragment
        }
        /**
         * Preferences key under which the saved setting JSON is written and read.
         */
        const val SETTING_CACHE_DEPARTMENT_REPORT : String = "SETTING_CACHE_DEPARTMENT_REPORT"
    }

    /**
     * Restores the screen from the saved JSON, falling back to the last 7 days when nothing is
     * saved. It runs last in initView because it writes mAdapter's selection and, through
     * setTextOptionSelected, mCurrentSelected, both of which must already exist.
     */
    private fun checkCacheSetting(){
        try{
            // Nothing saved yet: show the last-7-days label and fill both date labels with the
            // range that filter yields.
            if(AppPreferences.getString(SETTING_CACHE_DEPARTMENT_REPORT).isNullOrEmpty()){
                requireView().tvTimeSelected.text = getText(EnumTimeFilter.LAST_7_DAYS.title)
                DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_7_DAYS) { fromDate, toDate ->
                    startDateTime = fromDate
                    endDateTime = toDate
                    requireView().tvFromDate.text = DateTimeUtil.convertDateToString(fromDate.time,"dd/MM/yyyy")
                    requireView().tvToDate.text = DateTimeUtil.convertDateToString(toDate.time,"dd/MM/yyyy")
                }
            }
            else{
                // Null if the string could not be turned into an entity.
                val mEntity : SettingCacheDepartmentEntity? = AppPreferences.getString(SETTING_CACHE_DEPARTMENT_REPORT)?.let {
                    MISACommon.convertJsonToObject(it,
                        SettingCacheDepartmentEntity::class.java)
                }
                // A null entity also takes this branch, since null differs from CUSTOM; the filter
                // then falls back to LAST_7_DAYS, but no preset dates are computed.
                if(mEntity?.timeFilter != EnumTimeFilter.CUSTOM){
                    mEnumTimeFilter = mEntity?.timeFilter ?: EnumTimeFilter.LAST_7_DAYS
                    requireView().tvTimeSelected.text = mEntity?.timeFilter?.let { getText(it.title) }
                    mEntity?.timeFilter?.let {
                        setTextOptionSelected(it)
                    }
                }
                else{
                    // Reaching here means mEntity.timeFilter equals CUSTOM, so mEntity is non-null
                    // and Kotlin allows the plain member access below; the saved dates are shown
                    // and reused instead of being recomputed.
                    mEnumTimeFilter = EnumTimeFilter.CUSTOM
                    requireView().tvTimeSelected.text = getText(EnumTimeFilter.CUSTOM.title)
                    requireView().tvFromDate.text = DateTimeUtil.convertDateToString(mEntity.fromDate?.time,"dd/MM/yyyy")
                    requireView().tvToDate.text = DateTimeUtil.convertDateToString(mEntity.toDate?.time,"dd/MM/yyyy")
                    mEntity.fromDate?.let{
                        startDateTime = it
                    }
                    mEntity.toDate?.let{
                        endDateTime = it
                    }
                }
                // Both the row position and the status id are restored, because saving writes them
                // as separate fields.
                mEntity?.status?.let {
                    mSelectedProjectStatus = it.toInt()
                }
                mEntity?.projectStatus?.let {
                    mProjectStatus = it.toInt()
                }
                // The adapter already exists at this point, so its selection must be set again to
                // show the restored row.
                mAdapter?.mSelected = mSelectedProjectStatus
            }
        }
        catch (e : Exception){
            MISACommon.handleException(e)
        }
    }

    /**
     * Builds three fixed rows, ALL, ACTIVE and STORED, at positions 0, 1 and 2. Tapping ACTIVE,
     * for example, reports position 1 and ACTIVE's statusID, which land in mSelectedProjectStatus
     * and mProjectStatus.
     */
    private fun initDataOptionProjectStatus() {
        try {
            //data
            mListProjectStatus.add(
                ProjectStatusEntity(
                    EnumProjectStatus.PROJECT_STATE_ALL.statusID,
                    getString(EnumProjectStatus.PROJECT_STATE_ALL.statusName)
                )
            )
            mListProjectStatus.add(
                ProjectStatusEntity(
                    EnumProjectStatus.PROJECT_STATE_ACTIVE.statusID,
                    getString(EnumProjectStatus.PROJECT_STATE_ACTIVE.statusName)
                )
            )
            mListProjectStatus.add(
                ProjectStatusEntity(
                    EnumProjectStatus.PROJECT_STATE_STORED.statusID,
                    getString(EnumProjectStatus.PROJECT_STATE_STORED.statusName)
                )
            )

            //adapter
            mAdapter = ProjectStatusAdapter(
                mActivity,
                mListProjectStatus,
                consumer = { position, projectStatus ->
                    mSelectedProjectStatus = position
                    mProjectStatus = projectStatus
                }
            )
            // Uses the default 0 here; checkCacheSetting later overwrites it with the saved
            // position.
            mAdapter?.mSelected = mSelectedProjectStatus

            //recyclerView
            requireView().rcvProjectStatus.layoutManager =
                LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
            requireView().rcvProjectStatus.adapter = mAdapter
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Wires the three tappable areas: the time-filter row opens the bottom sheet, and the two date
     * rows open single-date pickers.
     */
    private fun initEvents() {
        try {
            requireView().clOptionReport.setOnClickListener {
                MISACommon.disableView(it)
                // Hands the current filter to the sheet just before showing it, so it reflects any
                // change made since the sheet was last opened.
                settingBottomsheet?.enumTimeFilter = mEnumTimeFilter
                settingBottomsheet?.show(childFragmentManager,"")
            }
            requireView().clFromDate.setOnClickListener {
                MISACommon.disableView(it)
                setFromDate()
            }
            requireView().clToDate.setOnClickListener {
                MISACommon.disableView(it)
                setToDate()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * The callback's chooseFilter sets mEnumTimeFilter first. A preset then updates the label,
     * closes the sheet and applies its dates, while CUSTOM opens the from/to range dialog instead.
     */
    private fun initSettingPopup() {
        try {
            settingBottomsheet = DepartmentReportSettingBottomsheet(
                object : DepartmentReportSettingBottomsheet.IPopupCallback{
                    override fun chooseFilter(enumTimeFilter: EnumTimeFilter) {
                        mEnumTimeFilter = enumTimeFilter
                        if(enumTimeFilter != EnumTimeFilter.CUSTOM){
                            requireView().tvTimeSelected.text = getText(mEnumTimeFilter.title)
                            settingBottomsheet?.dismiss()
                            setTextOptionSelected(mEnumTimeFilter)
                        }
                        else{
                            // The range dialog starts with today at both ends and reports back
                            // through DateRangeCallback; mEnumTimeFilter is already CUSTOM at this
                            // point, whatever the dialog returns.
                            DialogChooseFromAndEndDate().setFromDate(DateTime.now().toCalendar(Locale.getDefault())).setToDate(
                                DateTime.now().toCalendar(Locale.getDefault())
                            ).setConsumer(DateRangeCallback(this@SettingReportDepartmentFragment)).show(
                                parentFragmentManager)
                        }
                    }
                },
                true,
            )
        }
        catch (e : Exception){
            MISACommon.handleException(e)
        }
    }

    /**
     * Converts a preset into startDateTime and endDateTime, copies them into mCurrentSelected and
     * shows them as dd/MM/yyyy.
     */
    private fun setTextOptionSelected(title: EnumTimeFilter) {
        try{
            // Each EnumTimeFilter case maps to the TimeFilterEnum of the same name.
            when (title) {
                EnumTimeFilter.LAST_7_DAYS -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_7_DAYS) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }
                }
                EnumTimeFilter.LAST_30_DAYS -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_30_DAYS) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }
                }
                EnumTimeFilter.THIS_WEEK -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.THIS_WEEK) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }
                }
                EnumTimeFilter.LAST_WEEK -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_WEEK) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }
                }
                EnumTimeFilter.LAST_MONTH -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_MONTH) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }
                }
                EnumTimeFilter.THIS_MONTH -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.THIS_MONTH) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }
                }
                EnumTimeFilter.THIS_YEAR -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.THIS_YEAR) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }
                }
                else -> {
                    // CUSTOM and any other unmatched filter fall back to the last-7-days range
                    // here.
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_7_DAYS) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }
                }
            }
            // These reads depend on the callback above having assigned both lateinit dates before
            // getTimeFilterByEnum returns.
            mCurrentSelected?.startDate = startDateTime
            mCurrentSelected?.endDate = endDateTime
            requireView().tvFromDate.text = DateTimeUtil.convertDateToString(startDateTime.time,"dd/MM/yyyy")
            requireView().tvToDate.text = DateTimeUtil.convertDateToString(endDateTime.time,"dd/MM/yyyy")
        }
        catch (e : Exception){
            MISACommon.handleException(e)
        }
    }

    /**
     * Shows the save text in blue, hides the right icon and wires both toolbar actions.
     */
    private fun initToolbar() {
        try{
            requireView().tbSettingDepartment.setTitle(getString(R.string.setting_filter_department_report))
            requireView().tbSettingDepartment.findViewById<AppCompatTextView>(R.id.tvRight).visibility = View.VISIBLE
            requireView().tbSettingDepartment.setTextRight(getString(R.string.save))
            requireView().tbSettingDepartment.findViewById<AppCompatTextView>(R.id.tvRight).setTextColor(resources.getColor(R.color.textBlue))
            requireView().tbSettingDepartment.findViewById<AppCompatImageView>(R.id.ivRight).visibility = View.INVISIBLE
            requireView().tbSettingDepartment.onClickListener = object : CustomToolbar.OnClickListener {
                override fun actionClickLeft() {
                    super.actionClickLeft()
                    // Back leaves the screen without calling the consumer or writing the
                    // preferences.
                    mActivity.mNavigator.popFragment()
                }
                override fun actionClickTextRight() {
                    super.actionClickTextRight()
                    // The screen is popped first, but the consumer call and the preference write
                    // still run afterwards within this same call.
                    mActivity.mNavigator.popFragment()
                    mSettingCache?.projectStatus = mProjectStatus
                    // Only CUSTOM sends and stores explicit dates; presets send nulls, so the
                    // receiver must work out the range from the filter.
                    if(mEnumTimeFilter == EnumTimeFilter.CUSTOM){
                        mConsumer?.invoke(mEnumTimeFilter,startDateTime,endDateTime,mProjectStatus)
                        mSettingCache?.timeFilter = mEnumTimeFilter
                        mSettingCache?.fromDate = startDateTime
                        mSettingCache?.toDate = endDateTime
                    }
                    else{
                        mConsumer?.invoke(mEnumTimeFilter,null,null,mProjectStatus)
                        mSettingCache?.timeFilter = mEnumTimeFilter
                    }
                    mSettingCache?.status = mSelectedProjectStatus
                    // Overwrites any earlier saved setting with the whole entity serialized as
                    // JSON.
                    AppPreferences.setString(SETTING_CACHE_DEPARTMENT_REPORT,mSettingCache?.let { MISACommon.convertObjectToJsonString(it) })
                }
            }
        }
        catch (e : Exception){
            MISACommon.handleException(e)
        }
    }

    /**
     * Lets the user pick the end date, passing the current range start to the dialog as dateStart;
     * any pick updates the label and switches the filter to CUSTOM.
     */
    private fun setToDate() {
        try {
            val mSelectDateDialog = DialogChooseSingleDate()
                .setCurrentDate(mCurrentSelected?.endDate)
                .setTitle(this@SettingReportDepartmentFragment.getString(R.string.to_date))
                .setConsumer { date ->
                    requireView().tvToDate.text = DateTimeUtil.convertServerTime(date.time,"dd/MM/yyyy")
                    endDateTime = date
                    mCurrentSelected?.endDate = date
                    requireView().tvTimeSelected.text = getText(EnumTimeFilter.CUSTOM.title)
                    mEnumTimeFilter = EnumTimeFilter.CUSTOM
                }
            mSelectDateDialog.dateStart = mCurrentSelected?.startDate
            mSelectDateDialog.isSelectDateProject = true
            mSelectDateDialog.show(parentFragmentManager)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Mirror of setToDate for the start date, with the current range end passed as dateEnd.
     */
    private fun setFromDate() {
        try {
            val mSelectDateDialog = DialogChooseSingleDate()
                .setCurrentDate(mCurrentSelected?.startDate)
                .setTitle(this@SettingReportDepartmentFragment.getString(R.string.from_date))
                .setConsumer { date ->
                    requireView().tvFromDate.text = DateTimeUtil.convertServerTime(date.time,"dd/MM/yyyy")
                    startDateTime = date
                    mCurrentSelected?.startDate = date
                    requireView().tvTimeSelected.text = getText(EnumTimeFilter.CUSTOM.title)
                    mEnumTimeFilter = EnumTimeFilter.CUSTOM
                }
            mSelectDateDialog.dateEnd = mCurrentSelected?.endDate
            mSelectDateDialog.isSelectDateProject = true
            mSelectDateDialog.show(parentFragmentManager)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * The label uses mEnumTimeFilter as it stands at call time, and each date is formatted as
     * dd/MM/yyyy.
     */
    internal fun setHeaderText(fromDate : Date?, toDate: Date?){
        try {
            requireView().tvTimeSelected.text = getText(mEnumTimeFilter.title)
            requireView().tvFromDate.text = DateTimeUtil.convertDateToString(fromDate,"dd/MM/yyyy")
            requireView().tvToDate.text = DateTimeUtil.convertDateToString(toDate,"dd/MM/yyyy")
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Order matters here: mSettingCache and the adapter must exist before checkCacheSetting runs.
     * mCurrentSelected is created after initEvents and initSettingPopup, which read it only from
     * later clicks.
     */
    override fun initView(view: View) {
        try {
            mActivity.window.setStatusBarColor(Color.WHITE)
            mSettingCache = SettingCacheDepartmentEntity()
            initToolbar()
            if(!isShowStatusProject)
                requireView().lnStatusProject.gone()
            initDataOptionProjectStatus()
            initEvents()
            initSettingPopup()
            mCurrentSelected = RangeDateTimeEntity()
            checkCacheSetting()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Creates a new presenter with its own CompositeDisposable on each call.
     */
    override fun getPresenter(): ISettingReportDepartment.ISettingReportDepartmentPresenter {
        return SettingReportDepartmentPresenter(this, CompositeDisposable())
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_report_department
    }


}
