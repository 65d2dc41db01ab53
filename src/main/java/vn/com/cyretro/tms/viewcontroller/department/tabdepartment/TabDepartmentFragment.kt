/*
 * Shows a department's report tab: a list of child departments with their progress, a stacked bar
 * chart of task counts per department by task status, and a searchable list of department names.
 * The presenter loads the data and answers through the view callbacks, which fill departmentList,
 * mDepartmentListCombieChart and the chart. The time filter (mEnumTimeFilter, plus mChooseFromDate
 * and mChooseToDate for a custom range) and the project status index (status) decide what later
 * requests ask for. The filter can come from a cached setting, the setting bottom sheet or the
 * settings screen. The EventBus registration made in initView is removed in onDestroyView, and a
 * ReloadProjectEvent reloads the departments and reports.
 */
package vn.com.cyretro.tms.viewcontroller.department.tabdepartment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import kotlinx.android.synthetic.main.fragment_tab_department.*
import org.joda.time.DateTime
import kotlin.math.roundToInt
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.common.MISACommon.handleException
import vn.com.cyretro.tms.customview.dialog.DialogWarning
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.SettingCacheDepartmentEntity
import vn.com.cyretro.tms.entity.department.TaskCountByProject
import vn.com.cyretro.tms.entity.enums.DepartmentPermissionEnum
import vn.com.cyretro.tms.entity.enums.EnumProjectStatus
import vn.com.cyretro.tms.entity.enums.EnumScreenType
import vn.com.cyretro.tms.entity.enums.EnumTaskStatusReportDepartment
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.eventbus.ReloadProjectEvent
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.utils.StringUtility
import vn.com.cyretro.tms.utils.TimeFilterEnum
import vn.com.cyretro.tms.utils.keyboard.KeyboardVisibilityEvent
import vn.com.cyretro.tms.viewcontroller.department.DepartmentFragment
import vn.com.cyretro.tms.viewcontroller.department.adapter.DepartmentChildAdapter
import vn.com.cyretro.tms.viewcontroller.department.adapter.DepartmentListDepartmentNameReportAdapter
import vn.com.cyretro.tms.viewcontroller.department.adddepartment.AddDepartmentBottomSheetFragment
import vn.com.cyretro.tms.viewcontroller.department.dialog.DepartmentReportSettingBottomsheet
import vn.com.cyretro.tms.viewcontroller.department.setting.SettingReportDepartmentFragment
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseFromAndEndDate
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.report.popup.FilterProjectCountPopup
import vn.com.cyretro.tms.viewcontroller.main.report.ListTaskInReportActivity
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale

/**
 * The department shown is passed to the constructor; when it or its departmentID is null, every
 * report request below is skipped because each one is guarded by departmentID?.let.
 */
class TabDepartmentFragment(var dataDepartmentEntity: DataDepartmentEntity? = null): BaseFragment<TabDepartmentPresenter>(),
    ITabDepartmentContact.ITabDepartmentView {

    /**
     * Adapter for the name list card; it is fed the same filtered lists as adapterDepartment, so
     * both stay in step during search.
     */
    private var mAdapterListDepartmentName: DepartmentListDepartmentNameReportAdapter? = null
    private var adapterDepartment: DepartmentChildAdapter? = null
    /**
     * Department IDs of the bars in the order they were drawn; the bar at x = n maps to element n
     * - 1 of this set, so it must not change between drawing and a bar tap.
     */
    private var hashset: HashSet<Int>? = null
    /**
     * Department entries from the presenter's load; report callbacks copy finish and unFinish
     * counts onto entries here that have the same departmentID. Entries are appended on each load
     * and are not cleared here.
     */
    var departmentList = ArrayList<DataDepartmentEntity>()
    private var settingBottomsheet: DepartmentReportSettingBottomsheet? = null
    /**
     * Index of the chosen project status option: 0, 1 or 2 in mListOption, also used as an index
     * into EnumProjectStatus.values(), so both must list the states in the same order.
     */
    private var status: Int = 0;
    /**
     * Current time filter, read by every report request and by the bar tap handler; defaults to
     * the last seven days until a cached setting or user choice replaces it.
     */
    var mEnumTimeFilter = EnumTimeFilter.LAST_7_DAYS
    /**
     * Intent extra keys read by ListTaskInReportActivity when a bar is tapped.
     */
    private val INTENT_SCREEN_TYPE = "INTENT_SCREEN_TYPE"
    private val PROJECT_ID = "PROJECT_ID"
    private val FROM_DATE = "FROM_DATE"
    private val TO_DATE = "TO_DATE"
    /**
     * Popup options for the project status filter; the entry at index status is the selected one.
     */
    var mListOption = arrayListOf<ObjectPopup>()
    /**
     * Number of labels requested on the left (count) axis of the bar chart.
     */
    private val lineChartLabelCount = 5

    /**
     * Custom range bounds; they are sent to the presenter only while mEnumTimeFilter is CUSTOM,
     * but the bar tap handler always reads them, and both start as the current moment.
     */
    @JvmField
    var mChooseFromDate: Calendar? = Calendar.getInstance()
    @JvmField
    var mChooseToDate: Calendar? = Calendar.getInstance()

    /**
     * Last full department list from the chart report; searches filter this list, so clearing a
     * search restores it.
     */
    var mDepartmentListCombieChart = ArrayList<DataDepartmentEntity>()

    override fun getPresenter(): TabDepartmentPresenter =
        TabDepartmentPresenter(this, compositeDisposable)

    override fun getLayoutId(): Int =
        R.layout.fragment_tab_department



    /**
     * Runs once per view creation. It registers for EventBus, starts loading departments, and
     * wires the chart, filters, search and setting actions before requesting the chart data.
     */
    override fun initView(view: View) {
        try {
            EventBus.getDefault().register(this)
            tvTime.text = getText(mEnumTimeFilter.title)
            // The load callback runs only after the presenter reports departments, so report
            // values can then be merged into departmentList; the same two calls also run right
            // below without waiting, so report requests go out both at once and after the load.
            initRecyclerProject(object : DepartmentFragment.ILoadProjectInDepartmentCallback {
                override fun onSuccess() {
                    dataDepartmentEntity?.departmentID?.let {
                        checkRoleFirst()
                    }
                    initSettingPopup()
                }
            })
            Log.e("okok", dataDepartmentEntity?.toJson().orEmpty())
            // Without a departmentID no report is requested and only the setting popup is built.
            dataDepartmentEntity?.departmentID?.let {
                checkRoleFirst()
            }
            initSettingPopup()
            // An empty listener makes the no-data overlay consume taps so they do not reach the
            // views under it.
            rlNoData.setOnClickListener { }

            // The create button is shown only if the user has the AddProject permission for this
            // department; the code passed is the first segment of departmentCode split on "/",
            // e.g. "A/B/C" gives "A".
            rlCreateProject.visibility =
                if (MISACommon.hasDepartmentPermissionV2(
                        dataDepartmentEntity?.departmentID,
                        DepartmentPermissionEnum.AddProject, dataDepartmentEntity?.departmentCode.toString().split("/").firstOrNull()
                    )
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // disableView runs before the sheet opens so a quick second tap does not open it
            // twice.
            rlCreateProject.setOnClickListener {
                disableView(view)
                openAddProjectBottomSheet()
            }
            initListOptionFilterProject()
            // Tapping a bar opens the task list for that bar's department with the current date
            // range.
            combinedChart.setOnChartValueSelectedListener(object :
                OnChartValueSelectedListener {
                override fun onValueSelected(p0: Entry?, p1: Highlight?) {
                    var idProject: Int? = null
                    // Bars are placed at x = 1, 2, 3… by addDataSet, so x - 1 indexes the ID list;
                    // e.g. tapping the bar at x = 2 picks the second ID of hashset.
                    hashset?.toList()?.let {
                        idProject = it.get(p0?.x?.toInt()!! - 1)
                    }
                    val intent =
                        Intent(context, ListTaskInReportActivity::class.java)
                    intent.putExtra(
                        INTENT_SCREEN_TYPE,
                        EnumScreenType.ScreenReportDetail.screenType
                    )
                    intent.putExtra(PROJECT_ID, idProject)
                    // For a preset filter the range is worked out from the matching TimeFilterEnum
                    // and handed to a callback built on this fragment; the extras below then read
                    // mChooseFromDate and mChooseToDate as they are after that call. CUSTOM keeps
                    // the stored bounds.
                    if (mEnumTimeFilter != EnumTimeFilter.CUSTOM) {
                        DateTimeUtil.getTimeFilterByEnum(
                            mapEnum(mEnumTimeFilter),
                            null,
                            DateRangeChangeCallback(this@TabDepartmentFragment)
                        )
                    }
                    // Both bounds are sent as server-format strings with time zone offset.
                    intent.putExtra(
                        FROM_DATE,
                        DateTimeUtil.convertServerTime(
                            mChooseFromDate!!.time,
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                        )
                    )
                    intent.putExtra(
                        TO_DATE, DateTimeUtil.convertServerTime(
                            mChooseToDate!!.time,
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                        )
                    )
                    startActivity(intent)
                }

                override fun onNothingSelected() {

                }
            })

            initEvents()
            initRcvListProjectName()
            setUpSearchView()
            getListProjectByUserCombieChar()
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * The no-data overlay is shown only when the presenter's department list and chart data are
     * both null or empty; if either has items the scroll content is shown.
     */
    private fun hideShowData() {
        // dataDepartment is read from the presenter, so this must be called after the presenter
        // has stored the response.
        if (mPresenter.dataDepartment?.listDepartment.isNullOrEmpty() && mPresenter.dataDepartment?.chartData.isNullOrEmpty()) {
            rlNoData.visible()
            nsScroll.gone()
        } else {
            rlNoData.gone()
            nsScroll.visible()
        }
    }

    /**
     * Sets up the child department list and asks the presenter for the departments;
     * callback.onSuccess runs from onLoadDataDepartmentSuccess only when the result is not empty.
     */
    private fun initRecyclerProject(callback: DepartmentFragment.ILoadProjectInDepartmentCallback) {
        try {
            rcvProject.layoutManager = LinearLayoutManager(
                context,
            )
            rcvProject.setHasFixedSize(true)
            // Tapping a child department opens it in its own DepartmentFragment screen.
            adapterDepartment = DepartmentChildAdapter(
                mActivity
            ) {
                AloneFragmentActivity.with(mActivity)
                    .parameters(DepartmentFragment.newBundle(it))
                    .start(DepartmentFragment::class.java)
            }
            rcvProject.adapter = adapterDepartment
            // The no-data overlay is shown until onLoadDataDepartmentSuccess hides it.
            rlNoData.visibility = View.VISIBLE
            mPresenter.getAllDepartmentAndProjectOfThose(dataDepartmentEntity?.departmentID, callback)
            adapterDepartment?.notifyDataSetChanged()

        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Linear search by departmentID; returns the first match in list, or null when none matches or
     * the search throws.
     */
    private fun getDepartment(p: DataDepartmentEntity, list: ArrayList<DataDepartmentEntity>): DataDepartmentEntity? {
        try {
            for (department in list) {
                if (p.departmentID == department.departmentID){
                    return department
                }
            }
        } catch (e: Exception) {
            handleException(e)
        }
        return null
    }


    /**
     * Opens the report settings screen; its callback applies the chosen filter, requests a new
     * child department report and switches the view back to the chart mode.
     */
    private fun actionSetting() {
        try {
            mActivity.mNavigator.addFragment(
                R.id.frmContainer,
                SettingReportDepartmentFragment.newInstance(false) { timeFilter, fromDate, toDate, typeReportPoin ->
                    if (timeFilter == EnumTimeFilter.CUSTOM) {
                        // For CUSTOM the header shows the date range and the bounds are stored;
                        // preset filters only show their title and leave the stored bounds as they
                        // were.
                        setHeaderText(fromDate?.time, toDate?.time)
                        mChooseFromDate = fromDate
                        mChooseToDate = toDate
                    } else {
                        tvTime.text = getText(timeFilter.title)
                    }
                    // The report request passes fromDate and toDate as received from the settings
                    // screen, which may be null for preset filters.
                    dataDepartmentEntity?.departmentID?.let {
                        mPresenter.getReportChildDepartment(
                            timeFilter,
                            it.toInt(),
                            fromDate,
                            toDate,
                            null
                        )
                        rcvProject.visibility = View.VISIBLE
                    }
                    // The filter is stored after the request, so later chart and bar tap calls use
                    // the new value.
                    mEnumTimeFilter = timeFilter
                    // These lines set the same state as the chart toggle in initEvents: chart icon
                    // highlighted, name list card hidden.
                    ivViewReportListProjectName.background = null
                    ivViewReportPieChart.background = resources.getDrawable(R.drawable.bg_white_corner)
                    ivViewReportListProjectName.setColorFilter(resources.getColor(R.color.icon_gray))
                    ivViewReportPieChart.setColorFilter(resources.getColor(R.color.textBlue))
                    cvListProjectName.visibility = View.GONE
                    rcvProject.visibility = View.VISIBLE
                }
            )
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Picks the starting time filter and requests the child department report. With a cached
     * setting of CUSTOM it uses the cached bounds; with another cached filter it uses that filter,
     * or LAST_7_DAYS when the cached value parses to null; with no cache it keeps mEnumTimeFilter.
     */
    private fun checkRoleFirst() {
        try {
            dataDepartmentEntity?.departmentID?.let { projectId ->
                val mSettingCache = AppPreferences.getString("SETTING_CACHE_DEPARTMENT_REPORT")
                // The cache is a JSON string under SETTING_CACHE_DEPARTMENT_REPORT, converted to
                // SettingCacheDepartmentEntity below.
                if (mSettingCache.isNullOrEmpty().not()) {
                    val settingCacheDepartmentEntity = AppPreferences.getString("SETTING_CACHE_DEPARTMENT_REPORT")?.let {
                        MISACommon.convertJsonToObject(it, SettingCacheDepartmentEntity::class.java)
                    }
                    // Only the CUSTOM branch stores the cached dates into mChooseFromDate and
                    // mChooseToDate, so later chart requests and bar taps use the same range.
                    if (settingCacheDepartmentEntity?.timeFilter == EnumTimeFilter.CUSTOM) {
                        mEnumTimeFilter = EnumTimeFilter.CUSTOM
                        mChooseFromDate = settingCacheDepartmentEntity.fromDate
                        mChooseToDate = settingCacheDepartmentEntity.toDate
                        setHeaderText(settingCacheDepartmentEntity.fromDate?.time, settingCacheDepartmentEntity.toDate?.time)
                        mPresenter.getReportChildDepartment(
                            mEnumTimeFilter,
                            projectId.toInt(),
                            settingCacheDepartmentEntity.fromDate,
                            settingCacheDepartmentEntity.toDate,
                            null
                        )
                    } else {
                        // A preset filter is requested with null dates; the presenter is left to
                        // work out the range from the filter.
                        mEnumTimeFilter = settingCacheDepartmentEntity?.timeFilter ?: EnumTimeFilter.LAST_7_DAYS
                        tvTime.text = getText(mEnumTimeFilter.title)
                        mPresenter.getReportChildDepartment(mEnumTimeFilter, projectId.toInt(), null, null, null)
                    }
                } else {
                    mPresenter.getReportChildDepartment(mEnumTimeFilter, projectId.toInt(), null, null, null)
                }
                rcvProject.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Converts the report filter to the utility's enum for date range calculation; CUSTOM and any
     * other unlisted value fall back to THIS_YEAR.
     */
    private fun mapEnum(enumTimeFilter: EnumTimeFilter): TimeFilterEnum {
        return when (enumTimeFilter) {
            EnumTimeFilter.LAST_7_DAYS -> TimeFilterEnum.LAST_7_DAYS
            EnumTimeFilter.LAST_30_DAYS -> TimeFilterEnum.LAST_30_DAYS
            EnumTimeFilter.THIS_WEEK -> TimeFilterEnum.THIS_WEEK
            EnumTimeFilter.THIS_MONTH -> TimeFilterEnum.THIS_MONTH
            EnumTimeFilter.THIS_YEAR -> TimeFilterEnum.THIS_YEAR
            else -> TimeFilterEnum.THIS_YEAR
        }
    }

    /**
     * Rebuilds the status options and marks only the one at index status as selected, overriding
     * the default selection made in getDataDummyPopup.
     */
    private fun initListOptionFilterProject() {
        try {
            mListOption = getDataDummyPopup()
            mListOption.forEachIndexed { index, it ->
                it.isSelected = status == index
            }

        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Option order All, Active, Stored is the order that status indexes, and so the order
     * EnumProjectStatus must follow.
     */
    private fun getDataDummyPopup(): ArrayList<ObjectPopup> {
        return arrayListOf<ObjectPopup>(
            ObjectPopup(getString(R.string.project_state_all), isSelected = true),
            ObjectPopup(getString(R.string.project_state_active), isSelected = false),
            ObjectPopup(getString(R.string.project_state_stored), isSelected = false)
        )
    }

    /**
     * Sets up the name list card; tapping a name opens that department's own screen, as in the
     * child list.
     */
    private fun initRcvListProjectName() {
        try {
            rcvListProjectName.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
            mAdapterListDepartmentName = DepartmentListDepartmentNameReportAdapter(mActivity) {
                AloneFragmentActivity.with(mActivity)
                    .parameters(DepartmentFragment.newBundle(it))
                    .start(DepartmentFragment::class.java)
            }
            rcvListProjectName.adapter = mAdapterListDepartmentName
            mAdapterListDepartmentName?.notifyDataSetChanged()
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Builds the time filter bottom sheet. A preset choice updates the header and requests the
     * child report at once; CUSTOM opens a date range dialog starting at today for both ends, and
     * its result goes to a callback built on this fragment.
     */
    private fun initSettingPopup() {
        try {
            settingBottomsheet = DepartmentReportSettingBottomsheet(object : DepartmentReportSettingBottomsheet.IPopupCallback {
                override fun chooseFilter(enumTimeFilter: EnumTimeFilter) {
                    mEnumTimeFilter = enumTimeFilter
                    // mEnumTimeFilter is set to CUSTOM before the dialog is shown, even if the
                    // dialog is then closed without a choice.
                    if (enumTimeFilter != EnumTimeFilter.CUSTOM) {
                        tvTime.text = getText(mEnumTimeFilter.title)
                        dataDepartmentEntity?.departmentID?.let {
                            mPresenter.getReportChildDepartment(mEnumTimeFilter, it.toInt(), null, null, null)
                        }
                    } else {
                        val dialogChooseTimeFromAndEndTime = DialogChooseFromAndEndDate()
                            .setFromDate(DateTime.now().toCalendar(Locale.getDefault()))
                            .setToDate(DateTime.now().toCalendar(Locale.getDefault()))
                            .setConsumer(DateRangePopupCallback(this@TabDepartmentFragment))
                        dialogChooseTimeFromAndEndTime.show(parentFragmentManager)
                    }
                }
            })
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Wires the list and chart toggles, the status filter and the settings button.
     */
    private fun initEvents() {
        try {
            // List mode: highlights the list icon, shows the name card and hides the child
            // department recycler; the chart toggle below does the opposite.
            ivViewReportListProjectName.setOnClickListener {
                ivViewReportListProjectName.background = resources.getDrawable(R.drawable.bg_white_corner)
                ivViewReportPieChart.background = null
                ivViewReportPieChart.setColorFilter(resources.getColor(R.color.icon_gray))
                ivViewReportListProjectName.setColorFilter(resources.getColor(R.color.textBlue))
                cvListProjectName.visibility = View.VISIBLE
                rcvProject.visibility = View.GONE
            }
            ivViewReportPieChart.setOnClickListener {
                ivViewReportListProjectName.background = null
                ivViewReportPieChart.background = resources.getDrawable(R.drawable.bg_white_corner)
                ivViewReportListProjectName.setColorFilter(resources.getColor(R.color.icon_gray))
                ivViewReportPieChart.setColorFilter(resources.getColor(R.color.textBlue))
                cvListProjectName.visibility = View.GONE
                rcvProject.visibility = View.VISIBLE
            }

            // The filter button is disabled briefly to stop a double popup, and the page scrolls
            // so the search block is at the top before the popup drops down under the button.
            ivFilterSearch.setOnClickListener {
                MISACommon.disableView(it)
                nsScroll.post {
                    nsScroll.smoothScrollTo(0, llSearchContent.top)
                }
                showPopupReportByUser(it)
            }
            ivSetting.onClick {
                actionSetting()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Shows the project status popup under the anchor view; choosing an option stores it as the
     * new status and requests the chart again.
     */
    private fun showPopupReportByUser(it: View) {
        try {
            val filterProjectCountPopup = FilterProjectCountPopup(mActivity)
            filterProjectCountPopup.onClickFilterPopup = object : FilterProjectCountPopup.OnClickFilterPopup {
                override fun onClickFilterPopup(entity: ObjectPopup, position: Int) {
                    try {
                        // status must be updated before the request, because
                        // getListProjectByUserCombieChar reads it to pick the EnumProjectStatus.
                        mListOption[position] = entity
                        status = position
                        // All three positions make the same call; the difference lies only in the
                        // status value just stored. Other positions store status but make no
                        // request.
                        when (position) {
                            0 -> {
                                getListProjectByUserCombieChar()
                            }
                            1 -> {
                                getListProjectByUserCombieChar()
                            }
                            2 -> {
                                getListProjectByUserCombieChar()
                            }
                        }
                    } catch (e: Exception) {
                        MISACommon.handleException(e)
                    }

                }
            }
            // Popup width is the screen width minus a fixed scaled dimension; height wraps its
            // content.
            filterProjectCountPopup.width = MISACommon.getScreenWidth(mActivity) - resources.getDimensionPixelOffset(R.dimen._170sdp)
            filterProjectCountPopup.height = ViewGroup.LayoutParams.WRAP_CONTENT

            filterProjectCountPopup.setData(
                mListOption
            )

            filterProjectCountPopup.showAsDropDown(it, 0, 0, Gravity.BOTTOM)

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Requests the chart and name list report for the current filter and status; date bounds are
     * passed only for CUSTOM, otherwise null. status must be 0 to 2, matching EnumProjectStatus
     * entries.
     */
    private fun getListProjectByUserCombieChar() {
        try {
            dataDepartmentEntity?.departmentID?.let {
                mPresenter.getDepartmentReportCombieChart(
                    mEnumTimeFilter,
                    it.toInt(),
                    if (mEnumTimeFilter == EnumTimeFilter.CUSTOM) mChooseFromDate else null,
                    if (mEnumTimeFilter == EnumTimeFilter.CUSTOM) mChooseToDate else null,
                    EnumProjectStatus.values()[status].statusID
                )
            }
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Returns the name of the first entry whose departmentID matches, or an empty string when none
     * matches.
     */
    private fun getProjectName(idProject: Int, list: ArrayList<TaskCountByProject>): String? {
        try {
            for (i in list.indices) {
                if (list[i].departmentID == idProject) {
                    return list[i].departmentName
                }
            }
        } catch (e: Exception) {
            handleException(e)
        }
        return ""
    }

    /**
     * config biểu đồ cột.
     */

    private fun configBarChartBeforeDraw(list: ArrayList<TaskCountByProject>) {
        // Sets chart style before drawing: no description or legend, taps highlight bars, left
        // axis starts at 0 with grid lines, right axis hidden, X labels at the bottom with
        // granularity on, double tap zoom off. addDataSet must run last because it sets the data
        // and redraws.
        try {
            combinedChart.description = null
            combinedChart.legend.isEnabled = false
            combinedChart.isHighlightPerTapEnabled = true
            combinedChart.setTouchEnabled(true)
            combinedChart.axisLeft.setDrawGridLines(true)
            combinedChart.axisLeft.setDrawAxisLine(true)
            combinedChart.axisLeft.axisMinimum = 0f
            combinedChart.axisLeft.gridColor = ContextCompat.getColor(mActivity, R.color.color_line)
            combinedChart.axisRight.setDrawLabels(false)
            combinedChart.axisRight.setDrawGridLines(false)
            combinedChart.axisRight.setDrawAxisLine(false)
            combinedChart.xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            combinedChart.xAxis.setDrawGridLines(false)
            combinedChart.xAxis.setDrawLabels(true)
            combinedChart.xAxis.setGranularityEnabled(true)
            combinedChart.setDoubleTapToZoomEnabled(false)
            combinedChart.axisLeft.setLabelCount(lineChartLabelCount)
            addDataSet(list)
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * @param list: danh sach dua vao bieu do cot
     */

    @SuppressLint("ClickableViewAccessibility")
    private fun addDataSet(list: ArrayList<TaskCountByProject>): Boolean {
        // Builds one stacked bar per distinct departmentID in list, with six segments per bar in
        // the order of the colors below, then sets axis formatters and scale.
        val labels = mutableListOf<String>()
        val entries = mutableListOf<BarEntry>()
        // Label 0 is empty because bars start at x = 1, so labels[n] belongs to the bar at x = n.
        labels.add("")
        // The set is rebuilt on each draw so bar taps match the bars now shown; duplicate
        // department IDs in list give one bar.
        hashset = HashSet()
        list.forEach { hashset?.add(it.departmentID) }
        var count = 0
        hashset!!.forEach {
            count++
            val projectName = getProjectName(it, list)
            // Labels are cut at 20 characters when there are fewer than three bars, otherwise at
            // 10.
            val maxLength = if ((hashset?.size ?: 0) < 3) {
                20
            } else {
                10
            }
            // E.g. a 22-character name with 3 bars becomes its first 7 characters plus "...", 10
            // characters in all.
            labels.add(ellipSize(projectName, maxLength, hashset?.size ?: 0))
            // Segment slots: before, on time, late, waiting for approval, not done, out of date;
            // each row of list with this department fills one slot by its status, and a later row
            // with the same status overwrites an earlier one.
            val arr =
                floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f)
            list.forEach { p ->
                if (it == p.departmentID) {
                    setFloatArrayFromData(
                        arr,
                        p.status,
                        p.taskCount
                    )
                }
            }
            // count is incremented before use, so the first bar sits at x = 1.
            entries.add(
                BarEntry(
                    count.toFloat(),
                    arr
                )
            )
        }

        // Colors must stay in the same order as the segment slots filled by setFloatArrayFromData.
        val colors = java.util.ArrayList<Int>()
        colors.add(ContextCompat.getColor(mActivity, R.color.statusCompletedBefore))
        colors.add(ContextCompat.getColor(mActivity, R.color.statusCompletedOnTime))
        colors.add(ContextCompat.getColor(mActivity, R.color.statusCompletedLate))
        colors.add(ContextCompat.getColor(mActivity, R.color.statusWaitingForApproval))
        colors.add(ContextCompat.getColor(mActivity, R.color.statusUncompleted))
        colors.add(ContextCompat.getColor(mActivity, R.color.statusOutOfDate))
        val dataSet = BarDataSet(entries, "ScoreCard")
        dataSet.valueTextSize = 10f
        dataSet.valueTextColor = Color.parseColor("#FF0A642A")
        // Values are not drawn on the bars, so the text size and color above have no visible
        // effect while this is false.
        dataSet.setDrawValues(false)
        dataSet.colors = colors
        val barData = BarData(dataSet)
        // Fewer bars get narrower widths: 1 bar 0.15, 2 bars 0.25, 3 or more 0.4 of the X unit.
        when (entries.size) {
            1 -> {
                barData.barWidth = 0.15f
            }
            2 -> {
                barData.barWidth = 0.25f
            }
            else -> {
                barData.barWidth = 0.4f
            }
        }

        combinedChart.data = barData
        // Maps an X value to its label; values outside 0 to labels.size - 1 show nothing.
        combinedChart.xAxis.valueFormatter = IAxisValueFormatter { value, axis -> if (value.toInt() < labels.size && value.toInt() >= 0) labels[value.toInt()] else "" }
        combinedChart.setPinchZoom(false)
        // At most six X units are visible at once; with more bars the chart scrolls sideways.
        combinedChart.setVisibleXRangeMaximum(6f)
        // The count axis shows whole numbers only.
        combinedChart.axisLeft.valueFormatter = IAxisValueFormatter { value, axis -> value.roundToInt().toString() }
        // Top of the count axis is 1.3 times the tallest stack total, but never below 5; e.g. a
        // tallest stack of 10 gives 13, of 2 gives 5, and no entries give 5.
        combinedChart.axisLeft.axisMaximum = kotlin.math.max(5f, entries.maxByOrNull { it.y }?.y?.times(1.3f) ?: 0f)
        combinedChart.axisLeft.axisMinimum = 0f
        combinedChart.invalidate()
        combinedChart.notifyDataSetChanged()
        return false
    }

    /**
     * @param floatArray: list data
     * @param status: status tasks
     * @param taskCount: numbers of tasks
     */
    private fun setFloatArrayFromData(floatArray: FloatArray, status: Int, taskCount: Float) {
        // Puts taskCount into the slot for status; a status that matches none of the six values
        // leaves the array unchanged.
        try {
            when (status) {
                EnumTaskStatusReportDepartment.BEFORE.value -> {
                    floatArray[0] = taskCount
                }
                EnumTaskStatusReportDepartment.ON_TIME.value -> {
                    floatArray[1] = taskCount
                }
                EnumTaskStatusReportDepartment.OVER_TIME.value -> {
                    floatArray[2] = taskCount
                }
                EnumTaskStatusReportDepartment.WAITING_FOR_APPROVE.value -> {
                    floatArray[3] = taskCount
                }
                EnumTaskStatusReportDepartment.NOT_DONE.value -> {
                    floatArray[4] = taskCount
                }
                EnumTaskStatusReportDepartment.OUT_OF_DATE.value -> {
                    floatArray[5] = taskCount
                }
            }
        } catch (e: Exception) {
            handleException(e)
        }

    }

    /**
     * Returns "" for null or empty input. A name longer than maxLength is cut to maxLength - 3
     * characters plus "..." unless there is only one bar, in which case it is kept whole.
     */
    private fun ellipSize(s: String?, maxLength: Int, numOfBar: Int): String {
        if (MISACommon.isNullOrEmpty(s)) {
            return ""
        }
        var returnValue = s!!
        if (returnValue.length > maxLength && numOfBar != 1) {
            if (returnValue.length > maxLength) {
                returnValue = returnValue.substring(0, maxLength - 3) + "..."
            }
        }
        return returnValue
    }

    /**
     * Shows the range as dd/MM/yyyy - dd/MM/yyyy in the time header.
     */
    internal fun setHeaderText(from: Date?, to: Date?) {
        try {
            tvTime.text = String.format("%s - %s", DateTimeUtil.convertDateToString(from, "dd/MM/yyyy"), DateTimeUtil.convertDateToString(to, "dd/MM/yyyy"))
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Wires the search box: the clear button resets text and both adapters to the full list,
     * typing filters live, and search, done or Enter hides the keyboard and filters again.
     */
    private fun setUpSearchView() {
        try {
            ivClearSearchProject.setOnClickListener {
                etSearchProject.setText("")
                searchProject("")
                mAdapterListDepartmentName?.setNewData(mDepartmentListCombieChart)
                adapterDepartment?.setNewData(mDepartmentListCombieChart)
                llNoDataSearch.visibility = View.GONE
            }

            etSearchProject.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // The clear button is visible only while the box has text.
                    ivClearSearchProject.visibility = if (StringUtility.isNullOrEmpty(p0.toString()))
                        View.GONE
                    else
                        View.VISIBLE

                    searchProject(p0.toString())
                }

                override fun afterTextChanged(p0: Editable?) {
                }
            })

            // Returns true only for search, done or Enter so the editor treats other actions as
            // usual.
            etSearchProject.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                    var handled = false
                    var isEnterKey = false
                    if (p2 != null) {
                        isEnterKey = p2.keyCode == KeyEvent.KEYCODE_ENTER
                    }

                    if (p1 == EditorInfo.IME_ACTION_SEARCH ||
                        p1 == EditorInfo.IME_ACTION_DONE ||
                        isEnterKey
                    ) {
                        MISACommon.hideKeyBoard(mActivity)
                        searchProject(etSearchProject.text.toString())
                        handled = true
                    }
                    return handled
                }
            })

        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Filters mDepartmentListCombieChart by case-insensitive substring match on departmentName and
     * shows the result in both adapters.
     */
    private fun searchProject(kewWord: String) {
        try {
            // With an empty keyword every name matches, so listTmp is the full list; e.g. keyword
            // "Sale" matches "Sales" and "WHOLESALE".
            val listTmp = mDepartmentListCombieChart.filter {
                it.departmentName?.lowercase(Locale.getDefault())!!.contains(kewWord.lowercase(Locale.getDefault()))
            }

            // The no-data search message is changed only for a non-empty keyword, shown when
            // nothing matched.
            if (kewWord.isEmpty()) {
                mAdapterListDepartmentName?.setNewData(mDepartmentListCombieChart)
                adapterDepartment?.setNewData(mDepartmentListCombieChart)
            } else {
                if (listTmp.isEmpty()) {
                    llNoDataSearch.visibility = View.VISIBLE
                } else {
                    llNoDataSearch.visibility = View.GONE
                }
            }

            mAdapterListDepartmentName?.setNewData(listTmp)
            adapterDepartment?.setNewData(listTmp)
            adapterDepartment?.notifyDataSetChanged()
            mAdapterListDepartmentName?.notifyDataSetChanged()
        } catch (e: Exception) {
            handleException(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Chart data is present: shows the status legend, hides the empty chart message and draws the
     * bars.
     */
    override fun displayTaskCountByProject(list: ArrayList<TaskCountByProject>) {
        lnStatus.visibility = View.VISIBLE
        ctNoData.visibility = View.GONE
        configBarChartBeforeDraw(list)
    }

    override fun hideColumnChart() {
        lnStatus.visibility = View.GONE
        ctNoData.visibility = View.VISIBLE
    }

    /**
     * Called with the chart and name list report. An empty list clears both adapters and shows the
     * no-data search message; otherwise the counts are copied onto departmentList, the list
     * becomes the search source and any text already in the search box is applied again.
     */
    override fun getDepartmentReportCombieChartSuccess(list: ArrayList<DataDepartmentEntity>) {
        try {
            hideShowData()
            if (list.isEmpty()) {
                mAdapterListDepartmentName?.setNewData(list)
                adapterDepartment?.setNewData(list)
                mAdapterListDepartmentName?.notifyDataSetChanged()
                adapterDepartment?.notifyDataSetChanged()
                llNoDataSearch.visibility = View.VISIBLE
            } else {
                llNoDataSearch.visibility = View.GONE
                // Only departments already in departmentList get their finish and unFinish
                // updated; null counts become 0.
                list.forEach {
                    getDepartment(it, departmentList)?.apply {
                        finish = it.finish ?: 0
                        unFinish = it.unFinish ?: 0
                    }
                }
                // Stored before the search rerun below, so the search filters the new data.
                mDepartmentListCombieChart = list
                adapterDepartment?.setNewData(list)
                mAdapterListDepartmentName?.setNewData(list)
                mAdapterListDepartmentName?.notifyDataSetChanged()
                adapterDepartment?.notifyDataSetChanged()
                if (!etSearchProject.text.isNullOrEmpty()) {
                    searchProject(etSearchProject.text.toString())
                }
            }

            // When the keyboard opens, the page scrolls so the search block is at the top and
            // stays visible above the keyboard.
            KeyboardVisibilityEvent.setEventListener(
                mActivity
            ) { isOpen ->
                if (isOpen) {
                    nsScroll.post {
                        nsScroll.smoothScrollTo(0, llSearchContent.top)
                    }
                }
            }
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Copies finish and unFinish from the child report onto matching departmentList entries and
     * refreshes the child list; an empty list changes nothing but the no-data check.
     */
    override fun displayDepartmentProgress(list: ArrayList<DataDepartmentEntity>) {
        try {
            hideShowData()
            if (list.size > 0) {
                list.forEach {
                    getDepartment(it, departmentList)?.apply {
                        finish = it.finish ?: 0
                        unFinish = it.unFinish ?: 0
                    }
                }
                adapterDepartment?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Adds the loaded departments to departmentList, skipping null entries, then runs
     * callback.onSuccess so reports are requested; callback is not called when the result is null
     * or empty.
     */
    override fun onLoadDataDepartmentSuccess(
        listDepartmentReport: ArrayList<DataDepartmentEntity>?,
        callback: DepartmentFragment.ILoadProjectInDepartmentCallback) {
        try {
            hideShowData()
            if (!listDepartmentReport.isNullOrEmpty()) {
                listDepartmentReport.forEach {
                    it?.let {
                        departmentList.add(it)
                    }
                }
                adapterDepartment?.notifyDataSetChanged()
                callback.onSuccess()
                rlNoData.visibility = View.GONE
            } else {
                rlNoData.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Shows the error in a warning dialog; closing it goes back from the screen.
     */
    override fun onErrorGetReport(error: String?) {
        try {
            val warning = DialogWarning.newInstance(error)
            warning.onClickClose = object : DialogWarning.OnClickClose {
                override fun onClickClose() {
                    activity?.onBackPressed()
                }
            }
            warning.show(parentFragmentManager)
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Opens the add sheet for the current department, which may be null.
     */
    private fun openAddProjectBottomSheet() {
        try {
            val addDepartmentBottomSheetFragment = AddDepartmentBottomSheetFragment(dataDepartmentEntity)
            addDepartmentBottomSheetFragment.show(
                parentFragmentManager,
                addDepartmentBottomSheetFragment.tag
            )
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * On a reload event the departments are loaded again and, after success, the report and
     * setting popup are set up again as in initView.
     */
    @Subscribe
    fun onEvent(event: ReloadProjectEvent) {
        try {
            mPresenter.getAllDepartmentAndProjectOfThose(dataDepartmentEntity?.departmentID, object : DepartmentFragment.ILoadProjectInDepartmentCallback {
                override fun onSuccess() {
                    dataDepartmentEntity?.departmentID?.let {
                        checkRoleFirst()
                    }
                    initSettingPopup()
                }
            })
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Runs when the department no longer exists: the activity is closed and an error toast tells
     * the user it was deleted.
     */
    override fun onNoData() {
        try {
            activity?.finish()
            showToastError(getString(R.string.department_deleted))
        } catch (e: Exception) {
            handleException(e)
        }
    }
}
