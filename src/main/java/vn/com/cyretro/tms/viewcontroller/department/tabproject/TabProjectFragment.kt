/*
 * Shows a department's project report: a stacked bar chart of task counts per project by status,
 * plus a searchable project list shown either as progress rows or as a name list. initView
 * registers with EventBus, loads the department's projects from the entity or through the
 * presenter, then requests the department report (using the cached setting when present) and the
 * combined-chart project list. The presenter answers through the view callbacks, which fill the
 * chart and both adapters. The filter and date range in mEnumTimeFilter, mChooseFromDate and
 * mChooseToDate are shared by the settings screen, the chart tap handler and every report request.
 * Search filters mProjectListCombieChart locally.
 */
package vn.com.cyretro.tms.viewcontroller.department.tabproject

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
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
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlinx.android.synthetic.main.fragment_tab_project.*
import org.joda.time.DateTime
import kotlin.math.roundToInt
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.common.MISACommon.convertJsonToObject
import vn.com.cyretro.tms.common.MISACommon.getScreenWidth
import vn.com.cyretro.tms.common.MISACommon.handleException
import vn.com.cyretro.tms.common.MISACommon.hasDepartmentPermissionV2
import vn.com.cyretro.tms.common.MISACommon.hideKeyBoard
import vn.com.cyretro.tms.customview.dialog.DialogWarning
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.SettingCacheDepartmentEntity
import vn.com.cyretro.tms.entity.department.TaskCountByProject
import vn.com.cyretro.tms.entity.enums.DepartmentPermissionEnum
import vn.com.cyretro.tms.entity.enums.EnumProjectStatus
import vn.com.cyretro.tms.entity.enums.EnumScreenType
import vn.com.cyretro.tms.entity.enums.EnumTaskStatusReportDepartment
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.eventbus.ReloadProjectEvent
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.utils.StringUtility
import vn.com.cyretro.tms.utils.TimeFilterEnum
import vn.com.cyretro.tms.utils.keyboard.KeyboardVisibilityEvent
import vn.com.cyretro.tms.viewcontroller.department.DepartmentFragment
import vn.com.cyretro.tms.viewcontroller.department.adapter.DepartmentListProjectNameReportAdapter
import vn.com.cyretro.tms.viewcontroller.department.adapter.ProjectDepartmentAdapter
import vn.com.cyretro.tms.viewcontroller.department.dialog.DepartmentReportSettingBottomsheet
import vn.com.cyretro.tms.viewcontroller.department.setting.SettingReportDepartmentFragment
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseFromAndEndDate
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.report.popup.FilterProjectCountPopup
import vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.AddProjectBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.report.ListTaskInReportActivity

/**
 * Fragment for one department, passed in through the constructor; every report request is keyed on
 * its departmentID and is skipped while that ID is null.
 */
class TabProjectFragment(var dataDepartmentEntity: DataDepartmentEntity? = null) :
    BaseFragment<TabProjectPresenter>(), ITabProjectContact.ITabProjectView {
    private var settingBottomsheet: DepartmentReportSettingBottomsheet? = null
    private var adapterProject: ProjectDepartmentAdapter? = null
    /**
     * Department projects that receive finish and unFinish counts in place from the presenter
     * responses; entries are appended from the entity or from onLoadDataDepartmentSuccess.
     */
    var projectList = arrayListOf<Project>()
    /**
     * Current time filter, starting at LAST_7_DAYS; checkRoleFirst, the settings screen and the
     * bottom sheet overwrite it, and when it is CUSTOM the explicit range lives in mChooseFromDate
     * and mChooseToDate.
     */
    var mEnumTimeFilter: EnumTimeFilter = EnumTimeFilter.LAST_7_DAYS
    /**
     * Extra keys read by ListTaskInReportActivity when a bar is tapped: screen type, project ID
     * and the two formatted range bounds.
     */
    private val INTENT_SCREEN_TYPE = "INTENT_SCREEN_TYPE"
    private val PROJECT_ID = "PROJECT_ID"
    private val FROM_DATE = "FROM_DATE"
    private val TO_DATE = "TO_DATE"
    private var mAdapterListProjectName: DepartmentListProjectNameReportAdapter? = null
    /**
     * Distinct project IDs from the last chart data; its iteration order fixes the bar positions
     * 1..n, and the tap handler maps an x value back to an ID through the same order, so it must
     * not change between drawing and tapping.
     */
    private var hashset: HashSet<Int>? = null

    /**
     * Options for the project state popup; the index of each option matches the position switch in
     * showPopupReportByUser.
     */
    var mListOption = arrayListOf<ObjectPopup>()
    /**
     * Index of the selected state option: 0 all, 1 active, 2 stored.
     */
    private var status: Int = 0
    /**
     * Number of labels requested on the left axis of the bar chart.
     */
    private val lineChartLabelCount = 5
    /**
     * Setup order matters: the bus is registered first, the time label shows the default filter,
     * and the project list is built before any report request so that projectList can later take
     * the counts.
     */
    override fun initView(view: View) {
        try {
            EventBus.getDefault().register(this)
            tvTime.text = getText(mEnumTimeFilter.title)

            // This callback fires synchronously when the entity already carries projects, or later
            // once the presenter delivers them through onLoadDataDepartmentSuccess.
            initRecyclerProject(object: DepartmentFragment.ILoadProjectInDepartmentCallback{
                override fun onSuccess() {
                    dataDepartmentEntity?.departmentID?.let { checkRoleFirst() }

                    initSettingPopup()
                }
            })

            // Requests the report straight away, without waiting for the project list, provided
            // the department has an ID.
            dataDepartmentEntity?.departmentID?.let { checkRoleFirst() }
            initSettingPopup()
            rlNoData.setOnClickListener {
            }
            // The create button is shown only with the AddProject permission; the code passed is
            // the part of departmentCode before the first slash, so "A/B/C" gives "A", and a null
            // code becomes the text "null".
            rlCreateProject.visibility = if (hasDepartmentPermissionV2(
                    dataDepartmentEntity?.departmentID?.toInt(),
                    arrayOf(DepartmentPermissionEnum.AddProject),
                    dataDepartmentEntity?.departmentCode.toString().split("/").firstOrNull()
                )
            ) View.VISIBLE else View.GONE

            rlCreateProject.setOnClickListener {
                disableView(view)
                openAddProjectBottomSheet()
            }
            initListOptionFilterProject()
            // Tapping a bar opens the task list for that project and the current date range.
            combinedChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    // Bars sit at x = 1..n because addDataSet reserves slot 0 for an empty label,
                    // so x - 1 indexes the set order; tapping the second bar (x = 2) picks the
                    // second project ID. The variable holds a project ID, not a list position.
                    var position = hashset?.toList()?.get(e?.x?.toInt()!! - 1)
                    val intent = Intent(context, ListTaskInReportActivity::class.java)
                    intent.putExtra(INTENT_SCREEN_TYPE, EnumScreenType.ScreenReportDetail.screenType)
                    intent.putExtra(PROJECT_ID, position)
                    // Stores the range computed by DateTimeUtil in the shared fields so the extras
                    // below use it.
                    val callback = object : DateTimeUtil.ITimeFilterCallback {
                        override fun onResponse(fromDate: Calendar, toDate: Calendar) {
                            mChooseFromDate = fromDate
                            mChooseToDate = toDate
                        }
                    }
                    // Preset filters have their range recomputed at tap time, relative to now; for
                    // CUSTOM the range saved from settings or the cache is used unchanged.
                    if (mEnumTimeFilter != EnumTimeFilter.CUSTOM) {
                        DateTimeUtil.getTimeFilterByEnum(
                            mapEnum(mEnumTimeFilter),
                            null, callback
                        )
                    }
                    // Both bounds are sent as timestamps with milliseconds and a zone offset.
                    intent.putExtra(
                        FROM_DATE,
                        DateTimeUtil.convertServerTime(mChooseFromDate.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                    )
                    intent.putExtra(
                        TO_DATE,
                        DateTimeUtil.convertServerTime(mChooseToDate.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                    )
                    // The activity opens only while the no-data placeholder is hidden, that is
                    // after displayTaskCountByProject rather than hideColumnChart.
                    if(ctNoData.visibility != View.VISIBLE)
                    startActivity(intent)
                }

                override fun onNothingSelected() {

                }
            })
            initEvents()

            initRcvListProjectName()
            setUpSearchView()
            // The first combined-chart request covers projects in every state, matching status 0
            // in the popup.
            getListProjectByUserCombieChar(EnumProjectStatus.PROJECT_STATE_ALL.statusID)

        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Opens the add-project sheet for this department; the tag is the sheet class's simple name.
     */
    private fun openAddProjectBottomSheet() {
        try {
            AddProjectBottomSheet(dataDepartmentEntity)
                .show(
                    parentFragmentManager,
                    AddProjectBottomSheet::class.java.simpleName
                )
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Rebuilds the popup options and marks the one matching status, so the popup reopens with the
     * last choice selected.
     */
    private fun initListOptionFilterProject() {
        try {
            mListOption = getDataDummyPopup()
            mListOption.forEachIndexed { index, objectPopup ->
                objectPopup.isSelected = status == index
            }
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Fixed order: all, active, stored; showPopupReportByUser maps positions 0, 1 and 2 in this
     * order.
     */
    private fun getDataDummyPopup(): ArrayList<ObjectPopup> {
        return arrayListOf(
            ObjectPopup(getString(R.string.project_state_all), isSelected = true),
            ObjectPopup(getString(R.string.project_state_active), isSelected = false),
            ObjectPopup(getString(R.string.project_state_stored), isSelected = false)
        )
    }

    /**
     * Tìm kiếm dự án theo từ khoá
     * @param kewWord từ khoá
     */
    private fun searchProject(kewWord: String) {
        // Case-insensitive substring match in the default locale over the last combined-chart
        // list; an empty keyword matches every project, because every string contains the empty
        // string.
        try {
            val listSearch = arrayListOf<Project>()
            mProjectListCombieChart.forEach {
                if (it.projectName?.lowercase(Locale.getDefault())!!.contains(kewWord.lowercase(Locale.getDefault()))) {
                    listSearch.add(it)
                }
            }
            // An empty keyword resets both adapters to the full list; for any other keyword the
            // no-match label shows only when nothing matched.
            if (kewWord.isEmpty()) {
                mAdapterListProjectName?.setNewData(mProjectListCombieChart)
                adapterProject?.setNewData(mProjectListCombieChart)
            } else if (listSearch.isEmpty()) llNoDataSearch.visibility = View.VISIBLE else llNoDataSearch.visibility = View.GONE
            // Both adapters end up holding the matches and are refreshed.
            mAdapterListProjectName?.setNewData(listSearch)
            adapterProject?.setNewData(listSearch)
            adapterProject?.notifyDataSetChanged()
            mAdapterListProjectName?.notifyDataSetChanged()
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Range shared with the chart tap handler and the combined-chart request; both start at the
     * current time and are replaced by the cache, the settings screen or a tap.
     */
    var mChooseFromDate = Calendar.getInstance()
    var mChooseToDate = Calendar.getInstance()
    /**
     * Wires the view toggle, the state filter, the settings button and the placeholder.
     */
    private fun initEvents() {
        try {
            // The name-list icon takes the white rounded background and blue tint, the other icon
            // turns gray, and the name card replaces the progress list; the next listener does the
            // reverse.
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
            // Scrolls the search block into view after the current layout pass, then opens the
            // state popup anchored on the icon.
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
            // An empty listener makes the placeholder clickable, so touches on it are consumed and
            // do not reach the views behind it.
            ctNoData.onClick { }
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Pushes the settings screen into frmContainer; its callback returns the filter, the range and
     * the project state, and applies them here.
     */
    private fun actionSetting() {

        try {
            this.getMActivity().getMNavigator()
                .addFragment(
                    R.id.frmContainer,
                    SettingReportDepartmentFragment.newInstance { timeFilter, fromDate, toDate, projectState ->
                        if (timeFilter == EnumTimeFilter.CUSTOM) {
                            setHeaderText(fromDate?.time, toDate?.time)
                            mChooseFromDate = fromDate
                            mChooseToDate = toDate
                        } else
                            tvTime.text = getText(timeFilter.title)
                        // Requests the report with exactly the chosen values, the project state
                        // included, when the department has an ID.
                        dataDepartmentEntity?.departmentID?.toInt()?.let {
                            getMPresenter().getDepartmentReport(
                                timeFilter, it, fromDate, toDate,projectState
                            )
                            rcvProject.visibility = View.VISIBLE
                        }
                        // Stores the filter and resets the toggle to the progress list, as a tap
                        // on the chart icon would.
                        mEnumTimeFilter = timeFilter
                        ivViewReportListProjectName.background = null
                        ivViewReportPieChart.background = resources.getDrawable(R.drawable.bg_white_corner)
                        ivViewReportListProjectName.setColorFilter(resources.getColor(R.color.icon_gray))
                        ivViewReportPieChart.setColorFilter(resources.getColor(R.color.textBlue))
                        cvListProjectName.visibility = View.GONE
                        rcvProject.visibility = View.VISIBLE
                    })
        } catch (e: Exception) {
            handleException(e)
        }
    }


    /**
     * Picks the report parameters from the cached JSON under "SETTING_CACHE_DEPARTMENT_REPORT":
     * without a cache it uses the current filter with all states, with a CUSTOM cache it restores
     * the dates and header, and otherwise it restores the cached filter.
     */
    private fun checkRoleFirst() {

        try {
            dataDepartmentEntity?.departmentID?.toInt()?.let {
                if (AppPreferences.getString("SETTING_CACHE_DEPARTMENT_REPORT").isNullOrEmpty()) {
                    getMPresenter().getDepartmentReport(
                        mEnumTimeFilter, it, null, null,
                        EnumProjectStatus.PROJECT_STATE_ALL.statusID
                    )

                } else {
                    val settingCache = AppPreferences.getString("SETTING_CACHE_DEPARTMENT_REPORT")?.let { json ->
                        convertJsonToObject(json, SettingCacheDepartmentEntity::class.java)
                    }
                    // A null settingCache lands in the else branch, which falls back to
                    // LAST_7_DAYS and a null project status.
                    if (settingCache?.timeFilter == EnumTimeFilter.CUSTOM) {
                        mEnumTimeFilter = EnumTimeFilter.CUSTOM
                        mChooseFromDate = settingCache.fromDate
                        mChooseToDate = settingCache.toDate
                        setHeaderText(
                            settingCache?.fromDate?.time,
                            settingCache?.toDate?.time
                        )
                        getMPresenter().getDepartmentReport(
                            mEnumTimeFilter, it, settingCache?.fromDate, settingCache?.toDate,settingCache?.projectStatus
                        )
                    } else {
                        // The label is updated here because the cached filter may differ from the
                        // one shown in initView.
                        mEnumTimeFilter = settingCache?.timeFilter ?: EnumTimeFilter.LAST_7_DAYS
                        tvTime.text = getText(mEnumTimeFilter.title)
                        getMPresenter().getDepartmentReport(
                            mEnumTimeFilter, it, null, null,settingCache?.projectStatus
                        )
                    }
                }
                // The progress list is shown whenever a request was made.
                rcvProject.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            handleException(e)
        }
    }
    /**
     * Khởi tạo RecyclerView danh sách dự án
     *
     */
    private fun initRecyclerProject(callback: DepartmentFragment.ILoadProjectInDepartmentCallback) {
        // A row click opens the project's kanban board in its own activity, with the clicked
        // item's bundle.
        try {
            rcvProject.layoutManager = LinearLayoutManager(context)
            rcvProject.setHasFixedSize(true)
            adapterProject = ProjectDepartmentAdapter(getMActivity()) {
                AloneFragmentActivity.with(getMActivity())
                    .parameters(ProjectKanBanFragment.newBundle(it))
                    .start(ProjectKanBanFragment::class.java)
            }
            rcvProject.adapter = adapterProject

            // Entity projects are used directly, skipping null entries, and the callback fires at
            // once; otherwise the placeholder shows and the presenter receives the same callback,
            // which onLoadDataDepartmentSuccess fires once projects arrive.
            if (dataDepartmentEntity?.listProject?.isNullOrEmpty() == false) {
                dataDepartmentEntity?.listProject?.forEach { project ->
                    if (project != null) projectList.add(project)
                }
                rlNoData.visibility = View.GONE
                callback.onSuccess()
            } else {
                rlNoData.visibility = View.VISIBLE
                getMPresenter().getAllDepartmentAndProjectOfThose(dataDepartmentEntity?.departmentID, callback)
            }
            adapterProject?.notifyDataSetChanged()
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Khởi tạo RecyclerView danh sách dự án
     */
    private fun initRcvListProjectName() {
        // The name list stays empty until the combined-chart response or a search calls
        // setNewData; a row click opens the kanban board just as the progress list does.
        try {
            rcvListProjectName.layoutManager = LinearLayoutManager(getMActivity(), RecyclerView.VERTICAL, false)
            mAdapterListProjectName = DepartmentListProjectNameReportAdapter(getMActivity()) {
                AloneFragmentActivity.with(getMActivity())
                    .parameters(ProjectKanBanFragment.newBundle(it))
                    .start(ProjectKanBanFragment::class.java)
            }
            rcvListProjectName.adapter = mAdapterListProjectName

            mAdapterListProjectName?.notifyDataSetChanged()
        } catch (e: Exception) {
            handleException(e)
        }

    }

    /**
     * For a preset the label changes and the report is requested again with all states. CUSTOM
     * opens a date dialog with both ends set to today, and its result goes to ChooseDateConsumer.
     */
    private fun initSettingPopup() {
        try {
            settingBottomsheet =
                DepartmentReportSettingBottomsheet(object : DepartmentReportSettingBottomsheet.IPopupCallback {
                    override fun chooseFilter(enumTimeFilter: EnumTimeFilter) {
                        mEnumTimeFilter = enumTimeFilter
                        if (mEnumTimeFilter != EnumTimeFilter.CUSTOM) {
                            tvTime.text = getText(mEnumTimeFilter.title)
                            dataDepartmentEntity?.departmentID?.toInt()?.let {
                                getMPresenter().getDepartmentReport(
                                    mEnumTimeFilter, it, null, null,
                                    EnumProjectStatus.PROJECT_STATE_ALL.statusID
                                )
                            }
                        } else {
                            DialogChooseFromAndEndDate()
                                .setFromDate(DateTime.now().toCalendar(Locale.getDefault()))
                                .setToDate(DateTime.now().toCalendar(Locale.getDefault()))
                                .setConsumer(ChooseDateConsumer(this@TabProjectFragment))
                                .show(parentFragmentManager)
                        }
                    }

                })
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Returns the name of the first row with the matching ID, or an empty string when none
     * matches; the result becomes a bar label.
     */
    private fun getProjectName(projectId: Int, list: ArrayList<TaskCountByProject>): String? {
        try {
            list.forEach {
                if (it.projectID == projectId) {
                    return it.projectName
                }
            }
        } catch (e: Exception) {
            handleException(e)
        }

        return ""
    }

    /**
     * Builds one stacked bar per distinct project. xData[0] is an empty label so that label index
     * equals bar x, and each bar stacks six status counts, colored in the same slot order.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun addDataSet(list: ArrayList<TaskCountByProject>): Boolean {
        val xData = ArrayList<String>()
        val yValueProjectName = ArrayList<BarEntry>()
        xData.add("")
        hashset = HashSet()

        list.forEach {
            hashset?.add(it.projectID)
        }

        var i = 0
        hashset!!.forEach { projectID ->
            i++
            val projectName = getProjectName(projectID, list)
            xData.add(
                ellipSize(
                    projectName, if ((hashset?.size ?: 0) < 3) 20 else 10, hashset?.size ?: 0
                )
            )

            // Each slot stays 0 unless a row for this project carries that status; a repeated
            // status overwrites the earlier count.
            val statusValues = floatArrayOf(0f, 0f, 0f, 0f,0f,0f)
            list.forEach { element ->
                if (projectID == element.projectID) {
                    setFloatArrayFromData(statusValues, element.status, element.taskCount)
                }
            }
            yValueProjectName.add(BarEntry(i.toFloat(), statusValues))
        }

        // Colors are listed in the slot order used by setFloatArrayFromData, which keeps each
        // color on its status.
        val list = arrayListOf(
            ContextCompat.getColor(getMActivity(), R.color.statusCompletedBefore),
            ContextCompat.getColor(getMActivity(), R.color.statusCompletedOnTime),
            ContextCompat.getColor(getMActivity(), R.color.statusCompletedLate),
            ContextCompat.getColor(getMActivity(), R.color.statusWaitingForApproval),
            ContextCompat.getColor(getMActivity(), R.color.statusUncompleted),
            ContextCompat.getColor(getMActivity(), R.color.statusOutOfDate)
        )
        val set1: BarDataSet = BarDataSet(yValueProjectName, "ScoreCard")

        set1.setValueTextSize(10f)
        set1.setValueTextColor(Color.parseColor("#FF0A642A"))
        set1.setDrawValues(false)

        set1.colors = list
        val data = BarData(set1)
        // Fewer bars get narrower bars: 1 bar 0.15, 2 bars 0.25, otherwise 0.4 x units.
        when (yValueProjectName.size) {
            2 -> data.barWidth = 0.25f
            1 -> data.barWidth = 0.15f
            else -> {
                data.barWidth = 0.4f
            }
        }
        combinedChart.data = data
        // Maps an x value to its label; positions outside xData, such as those at the chart edges,
        // show nothing.
        combinedChart.xAxis.valueFormatter =
            IAxisValueFormatter { value, axis ->
                if (value.toInt() in xData.indices) {
                    xData[value.toInt()]
                } else {
                    ""
                }
            }
        combinedChart.setPinchZoom(false)
        // At most 6 x units are visible at once, so more projects are reached by scrolling
        // horizontally.
        combinedChart.setVisibleXRangeMaximum(6f)
        val formatter = combinedChart.axisLeft
        formatter.valueFormatter = IAxisValueFormatter { value, axis ->
            // Phần làm tròn số
            value.roundToInt().toString()
        }
        // A stacked BarEntry's y is the sum of its stack, so this is the tallest bar. The top gets
        // 30% headroom with a floor of 5: a tallest bar of 10 gives 13, and one of 2 gives 2.6,
        // raised to 5.
        val maxValue = yValueProjectName.maxByOrNull { it.y }?.y ?: 0f
        val adjustedMax = maxValue * 1.3f // Tăng 30%
        combinedChart.axisLeft.axisMaximum = max(5f, adjustedMax)
        combinedChart.axisLeft.axisMinimum = 0f
        combinedChart.invalidate()
        combinedChart.notifyDataSetChanged()
        return false
    }

    /**
     * @param s: chuỗi cần cắt phần thừa
     * @param maxLength: số ký tự tối đa cho phép
     * @param numOfBar: số lượng cột dữ liệu
     */
    private fun ellipSize(s: String?, maxLength: Int, numOfBar: Int): String {
        // Null or empty names give an empty string. A name is cut to maxLength - 3 characters plus
        // "..." only when it is longer than maxLength and there is more than one bar, so a single
        // bar always shows its full name.
        if (MISACommon.isNullOrEmpty(s)) {
            return ""
        }
        var s = s
        if (s?.length!! > maxLength && numOfBar != 1) {
            if (s.length <= maxLength) {
                return s
            }
            s = s.substring(0, maxLength - 3)
            s += "..."
        }
        return s
    }


    /**
     * Writes the count into the stack slot of its status: before, on time, late, waiting for
     * approval, not done, out of date. Any other status code leaves the array unchanged.
     */
    private fun setFloatArrayFromData(floatArray: FloatArray, status: Int, taskCount: Float) {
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
     * Converts to the DateTimeUtil filter type. CUSTOM and any other value fall to THIS_YEAR,
     * although the tap handler calls this only for non-CUSTOM filters.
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
     * The presenter gets this view and the base fragment's compositeDisposable.
     */
    override fun getPresenter() = TabProjectPresenter(this, compositeDisposable)

    override fun getLayoutId(): Int = R.layout.fragment_tab_project

    override fun setTitleDepartment(department: String) {
        TODO("Not yet implemented")
    }

    /**
     * Shows the status legend, hides the placeholder (which also lets chart taps open the task
     * list), then draws the bars.
     */
    override fun displayTaskCountByProject(list: ArrayList<TaskCountByProject>) {

        lnStatus.visibility = View.VISIBLE
        ctNoData.visibility = View.GONE
        configBarChartBeforeDraw(list)
    }

    /**
     * The reverse of displayTaskCountByProject: the legend hides, and the visible placeholder
     * blocks the tap handler from opening the list.
     */
    override fun hideColumnChart() {
        lnStatus.visibility = View.GONE
        ctNoData.visibility = View.VISIBLE
    }

    /**
     * @param list: danh sách công việc trong khoảng thời gian nội bộ
     */
    private fun configBarChartBeforeDraw(list: ArrayList<TaskCountByProject>) {
        // Applies fixed styling before the data: no description or legend, taps highlight bars,
        // the left axis keeps its grid and starts at 0, the right axis is hidden, x labels sit at
        // the bottom with granularity on, and double-tap zoom is off.
        try {
            combinedChart.description = null
            combinedChart.legend.isEnabled = false

            combinedChart.isHighlightPerTapEnabled = true
            combinedChart.setTouchEnabled(true)

            combinedChart.axisLeft.setDrawGridLines(true)
            combinedChart.axisLeft.setDrawAxisLine(true)

            combinedChart.axisLeft.axisMinimum = 0f
            combinedChart.axisLeft.gridColor = ContextCompat.getColor(getMActivity(), R.color.color_line)

            combinedChart.axisRight.setDrawLabels(false)
            combinedChart.axisRight.setDrawGridLines(false)
            combinedChart.axisRight.setDrawAxisLine(false)

            combinedChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            combinedChart.xAxis.setDrawGridLines(false)
            combinedChart.xAxis.setDrawLabels(true)
            combinedChart.xAxis.isGranularityEnabled = true
            combinedChart.setDoubleTapToZoomEnabled(false)

            combinedChart.axisLeft.setLabelCount(lineChartLabelCount)

            addDataSet(list)
        } catch (e: Exception) {
            handleException(e)
        }

    }

    /**
     * Shows the custom range as "dd/MM/yyyy - dd/MM/yyyy" in the time label.
     */
    fun setHeaderText(fromDate: Date?,toDate: Date?) {
        try {
            tvTime.text = String.format(
                "%s - %s",
                DateTimeUtil.convertDateToString(fromDate, "dd/MM/yyyy"),
                DateTimeUtil.convertDateToString(toDate, "dd/MM/yyyy")
            )
        } catch (e: Exception) {
            handleException(e)
        }
    }


    /**
     * Decides the overall visibility first, then copies finish and unFinish onto the projects in
     * projectList that share an ID; missing counts become 0, and unmatched entries are ignored.
     */
    override fun displayProjectTaskProgress(list: ArrayList<Project>) {
        try {
            hideShowData()
            if (list.size > 0) {
                list.forEach { total ->
                    val project = getProject(total, projectList)
                    if (project != null) {
                        project.finish = total.finish ?: 0
                        project.unFinish = total.unFinish ?: 0
                    }
                }
                adapterProject?.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * Load dữ liệu lên màn
     */
    private fun hideShowData() {
        // The placeholder replaces the scroll content only when both the presenter's projectInfo
        // and its chartData are null or empty.
        if (getMPresenter().dataDepartment?.projectInfo.isNullOrEmpty() && getMPresenter().dataDepartment?.chartData.isNullOrEmpty()) {
            rlNoData.visible()
            nsScroll.gone()
        } else {
            rlNoData.gone()
            nsScroll.visible()
        }
    }

    /**
     * Linear search by projectID that returns the first match, or null when none matches.
     */
    private fun getProject(p: Project, list: ArrayList<Project>): Project? {
        try {
            list.forEach { project ->
                if (p.projectID == project.projectID) {
                    return project
                }
            }
        } catch (e: Exception) {
            handleException(e)
        }
        return null
    }

    /**
     * Balances the registration in initView; without it the bus keeps this fragment and delivers
     * events to a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the error in a warning dialog; closing the dialog triggers a back press, which leaves
     * the screen.
     */
    override fun onErrorGetReport(error: String?) {
        try {
            val warning: DialogWarning = DialogWarning.newInstance(error)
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
     * On a reload event the projects are fetched again, and on success the report is requested
     * again and the setting popup is rebuilt, just as in initView.
     */
    @Subscribe
    fun onEvent(event: ReloadProjectEvent) {
        try {
            getMPresenter().getAllDepartmentAndProjectOfThose(dataDepartmentEntity?.departmentID,object:DepartmentFragment.ILoadProjectInDepartmentCallback{
                override fun onSuccess() {
                    dataDepartmentEntity?.departmentID?.let { checkRoleFirst() }

                    initSettingPopup()
                }
            })
        } catch (e: Exception) {
            handleException(e)

        }
    }
    /**
     * Last non-empty project list from the combined-chart request; search reads from it, and an
     * empty response leaves it unchanged.
     */
    var mProjectListCombieChart = arrayListOf<Project>()
    /**
     * Dates are sent only for CUSTOM; preset filters pass null dates with the filter itself.
     */
    private fun getListProjectByUserCombieChar(projectStatus: Int?) {
        try {
            dataDepartmentEntity?.departmentID?.toInt()?.let {
                getMPresenter().getDepartmentReportCombieChart(
                    mEnumTimeFilter, it,
                    if (mEnumTimeFilter == EnumTimeFilter.CUSTOM) mChooseFromDate else null,
                    if (mEnumTimeFilter == EnumTimeFilter.CUSTOM) mChooseToDate else null,
                    projectStatus
                )
            }
        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    /**
     * A non-empty result copies counts onto projectList, becomes the search source, fills both
     * adapters and reapplies the current search text so the filter survives a refresh. An empty
     * result clears both adapters and shows the no-data label.
     */
    override fun getDepartmentReportCombieChartSuccess(list: ArrayList<Project>) {
        try {
            if (list.isEmpty().not()) {
                llNoDataSearch.visibility = View.GONE
                list.forEach { total ->
                    val project = getProject(total, projectList)
                    if (project != null) {
                        project.finish = total.finish ?: 0
                        project.unFinish = total.unFinish ?: 0
                    }
                }

                mProjectListCombieChart = list
                adapterProject?.setNewData(list)
                mAdapterListProjectName?.setNewData(list)

                mAdapterListProjectName?.notifyDataSetChanged()
                adapterProject?.notifyDataSetChanged()
                if (!etSearchProject.text.isNullOrEmpty())
                    searchProject(etSearchProject.text.toString())
            } else {
                mAdapterListProjectName?.setNewData(list)
                adapterProject?.setNewData(list)
                mAdapterListProjectName?.notifyDataSetChanged()
                adapterProject?.notifyDataSetChanged()
                llNoDataSearch.visibility = View.VISIBLE

            }
            // The keyboard listener is set again on every response; when the keyboard opens, the
            // search block is scrolled into view.
            KeyboardVisibilityEvent.setEventListener(getMActivity()) { isOpen ->
                if (isOpen) {
                    nsScroll.post {
                        nsScroll.smoothScrollTo(0, llSearchContent.top)
                    }
                }
            }

        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    /**
     * Search runs on every text change, on the clear button and on a search or done action.
     */
    private fun setUpSearchView() {
        try {
            ivClearSearchProject.setOnClickListener {
                etSearchProject.setText("")
                searchProject("")
                mAdapterListProjectName?.setNewData(mProjectListCombieChart)
                adapterProject?.setNewData(mProjectListCombieChart)
                llNoDataSearch.visibility = View.GONE
            }

            etSearchProject.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The clear icon shows only while the field has text.
                    ivClearSearchProject.visibility = if (StringUtility.isNullOrEmpty(s.toString())) View.GONE else View.VISIBLE
                    searchProject(s.toString())

                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            etSearchProject.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, event ->
                val keyDown = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER

                // Accepts the IME search or done action, or a hardware Enter, whose event may be
                // null for IME actions. Returning true consumes the action; false leaves the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || keyDown
                ) {
                    hideKeyBoard(getMActivity())
                    searchProject(etSearchProject.text.toString())
                    return@OnEditorActionListener true
                }
                false
            })

        } catch (ex: Exception) {
            handleException(ex)
        }
    }

    /**
     * Choosing option 0, 1 or 2 stores it, records the index and reloads the combined chart for
     * all, active or stored projects; other positions only store the choice.
     */
    private fun showPopupReportByUser(view: View) {
        try {
            val popup = FilterProjectCountPopup(getMActivity())
            popup.onClickFilterPopup = object : FilterProjectCountPopup.OnClickFilterPopup {
                override fun onClickFilterPopup(entity: ObjectPopup, position: Int) {
                    try {
                        mListOption[position] = entity
                        status = position
                        when (position) {
                            0 -> {
                                getListProjectByUserCombieChar(EnumProjectStatus.PROJECT_STATE_ALL.statusID)
                            }
                            1 -> {
                                getListProjectByUserCombieChar(EnumProjectStatus.PROJECT_STATE_ACTIVE.statusID)
                            }

                            2 -> {
                                getListProjectByUserCombieChar(EnumProjectStatus.PROJECT_STATE_STORED.statusID)
                            }

                        }
                    } catch (ex: Exception) {
                        handleException(ex)
                    }
                }

            }
            // The popup is the screen width less a fixed dimension, sizes its height to its
            // content, and opens below the anchor.
            popup.width = getScreenWidth(getMActivity()) - resources.getDimensionPixelOffset(R.dimen._170sdp)
            popup.height = WindowManager.LayoutParams.WRAP_CONTENT
            popup.setData(mListOption)
            popup.showAsDropDown(
                view, 0, 0, Gravity.BOTTOM
            )
        } catch (ex: java.lang.Exception) {
            handleException(ex)
        }
    }

    /**
     * Appends the non-null projects, refreshes the list and fires the callback, which requests the
     * report. A null or empty list shows the placeholder and never fires the callback.
     */
    override fun onLoadDataDepartmentSuccess(
        listProject: ArrayList<Project>?,
        callback: DepartmentFragment.ILoadProjectInDepartmentCallback
    ) {
        try {
            if (!listProject.isNullOrEmpty()) {
                listProject.forEach { project ->
                    if (project != null) projectList.add(project)
                }
                adapterProject?.notifyDataSetChanged()
                callback.onSuccess()
                rlNoData.visibility = View.GONE
            } else rlNoData.visibility = View.VISIBLE
        } catch (e: Exception) {
            handleException(e)
        }
    }

    /**
     * The department no longer exists: the host activity is finished and an error toast with the
     * department_deleted text is shown.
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
