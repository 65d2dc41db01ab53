/*
 * Drives a dashboard screen built as one vertical list of widget rows, each of which can be
 * switched on or off through a boolean preference. initView sets a default last-7-days range,
 * seeds the adapter rows and fires presenter requests. The view callbacks then find the matching
 * row by its type code, attach the result to it and notify the adapter. The per-employee report
 * keeps a filter (time preset, report kind, project list) that is read from and written back to a
 * JSON preference, and it is rebuilt when a settings event arrives. EventBus handlers registered
 * between onAttach and onDetach refresh the list after user-info, widget-setting or task changes.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.MainThread
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonArray
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import java.util.ArrayList
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_overview.view.*
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.enums.EReportEmployeeOverview
import vn.com.cyretro.tms.entity.enums.EnumScreenType
import vn.com.cyretro.tms.entity.enums.EnumSettingOption
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter
import vn.com.cyretro.tms.entity.login.MobileWidget
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.overview.DepartmentProjectEntity
import vn.com.cyretro.tms.entity.overview.ListWidgetDataResponse
import vn.com.cyretro.tms.entity.overview.OverviewItemEntity
import vn.com.cyretro.tms.entity.overview.UserOptionWidgetEntity
import vn.com.cyretro.tms.entity.overview.WidgetChangeEvent
import vn.com.cyretro.tms.entity.overview.reportemployee.CacheFilterReportEmployee
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeEntity
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeParam
import vn.com.cyretro.tms.entity.overview.reportemployee.SettingSumTaskEmployeeEvent
import vn.com.cyretro.tms.entity.overview.sumtasktoday.ESumTaskToday
import vn.com.cyretro.tms.entity.overview.sumtasktoday.SumTaskTodayEntity
import vn.com.cyretro.tms.entity.overview.tabreport.ListProjectEntity
import vn.com.cyretro.tms.entity.overview.tabreport.ReportDetailEvent
import vn.com.cyretro.tms.entity.overview.tabreport.ReportParam
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.EventCheckShowNPS
import vn.com.cyretro.tms.eventbus.OnSuccessUserInfo
import vn.com.cyretro.tms.eventbus.SettingDashboardEvent
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.utils.MISACache
import vn.com.cyretro.tms.utils.TimeFilterEnum
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.ListTaskTodayAdapter
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.OverviewAdapter
import vn.com.cyretro.tms.viewcontroller.main.overview.bottomsheet.SumTaskEmployeeBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.overview.setting.settingsumtaskemployee.SettingSumTaskEmployeeFragment
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.ReportEmployeeFragment
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.SumTaskTodayFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.report.popup.FilterProjectCountPopup
import vn.com.cyretro.tms.viewcontroller.main.report.ListTaskInReportActivity
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

/**
 * Acts as the view side of IOverViewContract: the presenter it creates is handed this fragment,
 * and the override methods below are the entry points through which loaded data reaches the
 * adapter rows.
 */
class OverviewFragment : BaseFragment<IOverViewContract.IOverViewPresenter>(),
    IOverViewContract.IOverViewView {

    /**
     * Extra keys that the launcher in initRcv puts on the intent for ListTaskInReportActivity,
     * together with the literal key TASK_SELECTED.
     */
    private val PROJECT_ID = "PROJECT_ID"
    private val IS_DEPARTMENT = "IS_DEPARTMENT"
    private val INTENT_SCREEN_TYPE = "INTENT_SCREEN_TYPE"
    /**
     * Upper bound of the status-chart range; like startDateTime it is assigned only in initView,
     * so refresh reads an uninitialised lateinit if it runs before initView.
     */
    lateinit var endDateTime: Calendar
    lateinit var listAdapter: OverviewAdapter
    /**
     * Rebuilt from scratch on each checkUserOptionToGetData run, one entry per element of the
     * user's widget JSON array.
     */
    lateinit var listUserOptionWidget: ArrayList<UserOptionWidgetEntity>
    lateinit var startDateTime: Calendar
    lateinit var titleTaskByDate: String
    var uri: Uri? = null
    lateinit var userInfo: User
    /**
     * Time preset of the per-employee report; it is overwritten from the cached filter in
     * processGetCacheReportEmployee and copied onto the type 5 row when results arrive.
     */
    private var filterReportEmployee: TimeFilterEnum = TimeFilterEnum.LAST_7_DAYS
    /**
     * Selects which presenter request getDataReportEmployee makes and is copied onto the type 5
     * row with the result.
     */
    private var eReportEmployee: EReportEmployeeOverview = EReportEmployeeOverview.ALL_TASK_BY_USER
    /**
     * Nullable range for the employee report, filled by processTimeReportEmployee or by the custom
     * dates in the cached filter; it stays null until one of those runs.
     */
    private var startDateReportEmployee: Calendar? = null
    private var endDateReportEmployee: Calendar? = null
    /**
     * Choices for the report-kind popup, supplied by the presenter in initView; a null list leaves
     * the popup without data.
     */
    private var mListDataByUser: ArrayList<ObjectPopup>? = ArrayList()
    /**
     * Flattened projects from the department tree for the employee report. It is cleared at the
     * start of processGetCacheReportEmployee because processSaveProjectSelect only appends.
     */
    private var listProjectReportSumTaskByUser = ArrayList<Project>()
    /**
     * Semicolon-joined project ids sent as listProjectID. For example, projects 12 and 40 give
     * "12;40;", with a trailing separator.
     */
    private var listProjectReportEmployee: String? = null
    /**
     * In-memory copy of the filter persisted under CACHE_FILTER_REPORT_EMPLOYEE_1; it is written
     * back when a popup choice is made and in onDestroyView.
     */
    private var cacheFilterReport: CacheFilterReportEmployee? = null
    /**
     * Projects and departments for the status report, filled by the same recursive walk as the
     * employee list and cached as JSON in initView.
     */
    private var listProjectReportStatusTask = ArrayList<Project>()
    private var listDepartmentReportStatusTask = ArrayList<DataDepartmentEntity>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_overview
    }

    override fun getPresenter(): IOverViewContract.IOverViewPresenter {
        // The presenter gets this view plus the base fragment's compositeDisposable, so its
        // subscriptions live in the container the base class owns.
        return OverviewPresenter(this, this.compositeDisposable)
    }

    /**
     * check option để lấy dữ liệu nhân viên
     */
    private fun checkUserOptionToGetData(
        isShowShimmer: Boolean = false
    ) {
        // Reloads the cached user. When userOptions exist, it parses the widget JSON into
        // listUserOptionWidget, stops the pull-to-refresh indicator and asks the presenter for
        // today's task list, whose result is handled by onSuccessGetListTaskToday. Without
        // userOptions, only the indicator is stopped.
        try {
            userInfo = MISACommon.getCacheUser()
            if (userInfo.userOptions != null) {
                listUserOptionWidget = arrayListOf()
                // A null widget string makes the non-null assertion throw; the catch below handles
                // it and the task-list request is never made.
                MISACommon.convertJsonToObject(
                    userInfo.userOptions!!.widget!!,
                    JsonArray::class.java
                ).let { mListWidget ->
                    for (i in 0 until mListWidget.size()) {
                        // Each array element is turned back into a JSON string with toString and
                        // then parsed on its own into a UserOptionWidgetEntity.
                        listUserOptionWidget.add(
                            MISACommon.convertJsonToObject(
                                mListWidget[i].toString(),
                                UserOptionWidgetEntity::class.java
                            )
                        )
                    }
                }

                requireView().swipeMain.isRefreshing = false
                mPresenter.callServiceGetListTaskToday(isShowShimmer)

                // Biểu đồ công việc phòng ban dự án
                val listIdProject = arrayListOf<String>()
                val listIdDepartment = arrayListOf<String>()
                // Parses mobileWidget and keeps the ids of departments and projects flagged
                // visible. An isVisible of null fails the == true test and counts as hidden.
                userInfo.userOptions?.mobileWidget.let {
                    val mobileWidget = Gson().fromJson(it, MobileWidget::class.java)

                    mobileWidget.department.forEach { d ->
                        if (d.isVisible == true) {
                            listIdDepartment.add(d.departmentID.toString())
                        }
                    }

                    mobileWidget.project.forEach { p ->
                        if (p.isVisible == true) {
                            listIdProject.add(p.projectID.toString())
                        }
                    }
                }
            } else {
                requireView().swipeMain.isRefreshing = false
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Builds the report parameters from the current range and project id string, then dispatches
     * on eReportEmployee to one of three presenter requests. Any other enum value sends nothing.
     * onSuccessReportEmployee is the view callback that takes such report lists.
     */
    private fun getDataReportEmployee() {
        try {
            val startDate = DateTimeUtil.convertDateToString(
                startDateReportEmployee?.time
            )
            val endDate = DateTimeUtil.convertDateToString(
                endDateReportEmployee?.time
            )
            val reportSumTaskByUserParams = ReportEmployeeParam(
                listProjectID = listProjectReportEmployee,
                FromDate = startDate,
                ToDate = endDate
            )
            // Only the three listed report kinds lead to a request; the empty else arm makes every
            // other value a no-op.
            when (eReportEmployee) {
                EReportEmployeeOverview.ALL_TASK_BY_USER -> {
                    mPresenter.getAllTaskByUser(reportSumTaskByUserParams)
                }
                EReportEmployeeOverview.TASK_DONE_BY_USER -> {
                    mPresenter.getTaskDoneByUser(reportSumTaskByUserParams)
                }
                EReportEmployeeOverview.UN_DONE_TASK_BY_USER -> {
                    mPresenter.getUndoneTaskByUser(reportSumTaskByUserParams)
                }
                else -> {

                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Formats both bounds with a pattern that keeps milliseconds and the zone offset, wraps them
     * in ReportParam and asks the presenter for the company-wide status report. The view callback
     * for that report is getReportStatusTaskGroupByCompanySuccess.
     */
    private fun getReportStatusTaskGroupByTenant(
        mCalendarFrom: Calendar,
        mCalendarTo: Calendar,
        isShowShimmer: Boolean = false
    ) {
        try {
            val fromTime = DateTimeUtil.convertDateToString(
                mCalendarFrom.time,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
            )
            val toTime = DateTimeUtil.convertDateToString(
                mCalendarTo.time,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
            )
            val reportParam = ReportParam(fromTime, toTime)
            mPresenter.getReportStatusTaskGroupByCompany(reportParam, isShowShimmer)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Handed to OverviewAdapter as its quotation callback in initRcv.
     */
    private var quotationListener = NoOpQuotationListener()
    /**
     * Sets up the list: a linear layout manager, a launcher lambda, the adapter, then empty
     * placeholder rows in the order type 4, 1, 3, 5, each added only when its preference (default
     * true) is on. Callbacks later look rows up by type, so a row left out here causes its data to
     * be dropped.
     */
    private fun initRcv() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rcvListData).layoutManager =
                LinearLayoutManager(mActivity)
            // Opens the task-list report screen for one chart segment. It passes the overview
            // screen type, the project id, the type string under IS_DEPARTMENT and typeTab under
            // TASK_SELECTED.
            val launcher: (
                idProject: Int?,
                type: String?,
                typeTab: Int?
            ) -> Unit =
                { idProject, type, typeTab ->
                    val intent = Intent(this@OverviewFragment.context, ListTaskInReportActivity::class.java)
                    intent.putExtra(INTENT_SCREEN_TYPE, EnumScreenType.ScreenOverView.screenType)
                    intent.putExtra(PROJECT_ID, idProject)
                    intent.putExtra(IS_DEPARTMENT, type)
                    intent.putExtra("TASK_SELECTED", typeTab)
                    startActivity(intent)
                }
            // The adapter receives both listeners and the launcher, so row clicks come back into
            // taskTodayListener or open ListTaskInReportActivity.
            listAdapter = OverviewAdapter(
                mActivity,
                parentFragmentManager,
                taskTodayListener,
                quotationListener,
                launcher
            )
            // Starting from an empty list makes the adds below the only rows present, in a fixed
            // order that position-based code such as onFailService and onSuccessDoneTask relies
            // on.
            listAdapter.setData(arrayListOf())
            if (AppPreferences.getBoolean("SAVE_CACHE_SETTING_TODAY", true)) {
                // Công việc hôm nay
                listAdapter.add(
                    OverviewItemEntity(type = 4)
                )
            }

            if (AppPreferences.getBoolean("SAVE_CACHE_SETTING_NEED_TASK", true)) {
                // Công việc cần làm
                listAdapter.add(
                    OverviewItemEntity(type = 1)
                )
            }

            if (AppPreferences.getBoolean("SAVE_CACHE_SETTING_STATUS_TASK", true)) {
                // Biểu đồ trạng thái công việc
                listAdapter.add(
                    OverviewItemEntity(type = 3)
                )
            }
            if (AppPreferences.getBoolean("SAVE_CACHE_COUNT_TASK_BY_EMPLOYEE", true)) {
                // số công việc theo nhân viên
                listAdapter.add(
                    OverviewItemEntity(type = 5)
                )
            }
            requireView().findViewById<RecyclerView>(R.id.rcvListData).adapter = listAdapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * ẩn hiện tôi việc cần làm
     */
    private fun personalTaskWidgetVisible(): Boolean {
        // Returns true only when the parsed mobileWidget has a non-empty personal list whose first
        // entry has isVisible true. A missing JSON string, an empty list, a null flag or a parse
        // exception all give false.
        try {
            val mobileWidget = userInfo.userOptions?.mobileWidget?.let {
                MISACommon.convertJsonToObject(it, MobileWidget::class.java)
            }
            // true -> được ẩn hiện
            // false -> không được ẩn hiện
            return mobileWidget?.personal?.isNullOrEmpty() == false && mobileWidget.personal?.getOrNull(
                0
            )?.isVisible ?: false
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        return false
    }

    /**
     * get dữ liệu filter số công việc
     * check xem lần đầu có lưu khoảng thời gian chưa
     */
    private fun processGetCacheReportEmployee() {
        // Restores or creates the employee-report filter and then requests the report. The first
        // run computes the range from the current preset and fetches all projects before
        // requesting. Later runs map the cached preset, use stored dates only for CUSTOM, and
        // refetch projects only when the cached id list is empty.
        try {
            // Clearing here keeps repeated calls (initView, settings events) from appending the
            // same projects again through processSaveProjectSelect.
            listProjectReportSumTaskByUser.clear()
            if (AppPreferences.getString(
                    "CACHE_FILTER_REPORT_EMPLOYEE_1"
                ).isNullOrEmpty()
            ) {//chưa lưu lần nào
                // With no saved filter, the range comes from filterReportEmployee while the cache
                // records EnumTimeFilter.LAST_7_DAYS and the current report kind.
                processTimeReportEmployee()
                cacheFilterReport = CacheFilterReportEmployee(
                    EnumTimeFilter.LAST_7_DAYS,
                    startDateReportEmployee,
                    endDateReportEmployee,
                    eReportEmployee
                )
                cacheFilterReport?.listProjectID = arrayListOf()
                // The report request is placed inside the callback, so it runs only once the
                // project tree has been delivered and flattened.
                mPresenter.getAllProject {
                    it.forEach { project ->
                        processSaveProjectSelect(project)
                    }

                    // Builds the semicolon id string and, in parallel, the integer id list stored
                    // in the cache. For example, ids 3 and 8 give "3;8;" and [3, 8]; null ids are
                    // skipped in the integer list only.
                    val str = StringBuilder()
                    listProjectReportSumTaskByUser.forEach { p ->
                        str.append(p.projectID).append(";")
                        p.projectID?.toInt()?.let { projectId ->
                            cacheFilterReport?.listProjectID?.add(projectId)
                        }
                    }
                    cacheFilterReport?.listProject = listProjectReportSumTaskByUser
                    listProjectReportEmployee = str.toString()
                    AppPreferences.setString(
                        "CACHE_FILTER_REPORT_EMPLOYEE_1",
                        cacheFilterReport?.toJson()
                    )

                    getDataReportEmployee()
                }
            } else {
                // Parses the saved JSON back into the filter; the lines below fall back to
                // defaults when this yields null.
                cacheFilterReport = AppPreferences.getString("CACHE_FILTER_REPORT_EMPLOYEE_1")?.let {
                    MISACommon.convertJsonToObject(
                        it,
                        CacheFilterReportEmployee::class.java
                    )
                }
                // A missing cache or a missing stored kind falls back to ALL_TASK_BY_USER.
                eReportEmployee = cacheFilterReport?.eReportEmployeeOverview
                    ?: EReportEmployeeOverview.ALL_TASK_BY_USER
                // Maps the stored EnumTimeFilter to the TimeFilterEnum value of the same name;
                // null or any unlisted value leaves filterReportEmployee as it was.
                when (cacheFilterReport?.mEnumTimeFilter) {
                    EnumTimeFilter.LAST_7_DAYS -> {
                        filterReportEmployee = TimeFilterEnum.LAST_7_DAYS
                    }
                    EnumTimeFilter.LAST_30_DAYS -> {
                        filterReportEmployee = TimeFilterEnum.LAST_30_DAYS
                    }
                    EnumTimeFilter.THIS_WEEK -> {
                        filterReportEmployee = TimeFilterEnum.THIS_WEEK
                    }
                    EnumTimeFilter.LAST_WEEK -> {
                        filterReportEmployee = TimeFilterEnum.LAST_WEEK
                    }
                    EnumTimeFilter.LAST_MONTH -> {
                        filterReportEmployee = TimeFilterEnum.LAST_MONTH
                    }
                    EnumTimeFilter.THIS_MONTH -> {
                        filterReportEmployee = TimeFilterEnum.THIS_MONTH
                    }
                    EnumTimeFilter.THIS_YEAR -> {
                        filterReportEmployee = TimeFilterEnum.THIS_YEAR
                    }
                    EnumTimeFilter.THIS_QUARTER -> {
                        filterReportEmployee = TimeFilterEnum.THIS_QUARTER
                    }
                    EnumTimeFilter.LAST_QUARTER -> {
                        filterReportEmployee = TimeFilterEnum.LAST_QUARTER
                    }
                    EnumTimeFilter.LAST_YEAR -> {
                        filterReportEmployee = TimeFilterEnum.LAST_YEAR
                    }
                    EnumTimeFilter.CUSTOM -> {
                        filterReportEmployee = TimeFilterEnum.CUSTOM
                    }
                    else -> {
                    }
                }
                // Only CUSTOM uses the stored dates; a missing stored date becomes the current
                // moment.
                if (cacheFilterReport?.mEnumTimeFilter == EnumTimeFilter.CUSTOM) {
                    startDateReportEmployee =
                        cacheFilterReport?.startDate ?: Calendar.getInstance()
                    endDateReportEmployee =
                        cacheFilterReport?.endDate ?: Calendar.getInstance()
                } else {
                    // Named presets are recomputed relative to now, so a saved "last 7 days" moves
                    // forward with the calendar rather than keeping the saved bounds.
                    processTimeReportEmployee()
                }
                val str = StringBuilder()
                // An empty saved id list triggers the same fetch-flatten-save-request sequence as
                // the first run.
                if (cacheFilterReport?.listProjectID.isNullOrEmpty()) {
                    mPresenter.getAllProject {
                        it.forEach { project ->
                            processSaveProjectSelect(project)
                        }
                        listProjectReportSumTaskByUser.forEach { p ->
                            str.append(p.projectID).append(";")
                            p.projectID?.toInt()?.let { projectId ->
                                cacheFilterReport?.listProjectID?.add(projectId)
                            }
                        }
                        cacheFilterReport?.listProject = listProjectReportSumTaskByUser
                        listProjectReportEmployee = str.toString()
                        AppPreferences.setString(
                            "CACHE_FILTER_REPORT_EMPLOYEE_1",
                            cacheFilterReport?.toJson()
                        )
                        getDataReportEmployee()
                    }
                } else {
                    // Reuses the saved project objects and rebuilds the id string from them rather
                    // than from listProjectID.
                    listProjectReportSumTaskByUser =
                        cacheFilterReport?.listProject ?: arrayListOf()
                    listProjectReportSumTaskByUser.forEach { p ->
                        str.append(p.projectID).append(";")
                    }
                    listProjectReportEmployee = str.toString()
                    getDataReportEmployee()
                }
            }



            Log.e("mListProject", listProjectReportSumTaskByUser.toJson())
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Walks the department tree depth-first. Each non-null department goes into the department
     * list, and each non-null project goes into both project lists. For example, department A
     * holding p1 and p2 with child B holding p3 gives [A, B] and [p1, p2, p3]. A null department
     * adds nothing.
     */
    private fun processSaveProjectSelect(department: DataDepartmentEntity?) {
        department?.let {
            listDepartmentReportStatusTask.add(it)
        }
        department?.listProject?.forEach { p ->
            p?.let { listProjectReportSumTaskByUser.add(p) }
            p?.let { listProjectReportStatusTask.add(it) }
        }
        department?.listDepartments?.forEach {
            processSaveProjectSelect(it)
        }
    }

    /**
     * Asks DateTimeUtil for the bounds of the current preset; the callback stores them as the
     * employee-report range.
     */
    private fun processTimeReportEmployee() {
        try {
            DateTimeUtil.getTimeFilterByEnum(
                filterReportEmployee
            ) { fromDate, toDate ->
                startDateReportEmployee = fromDate
                endDateReportEmployee = toDate
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Handles a saved change to the employee-report settings. processGetCacheReportEmployee
     * reassigns cacheFilterReport from the preference in both branches, so the reload uses
     * whatever that preference holds.
     */
    @MainThread
    @Subscribe
    fun onSettingSumTaskEmployeeEvent(event: SettingSumTaskEmployeeEvent) {
        try {
            cacheFilterReport = event.cacheFilterReport
            processGetCacheReportEmployee()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Rebuilds the rows in the same order and under the same flags as initRcv, and fires the
     * request for each enabled row. It then shows the quotation block only when all four flags are
     * off, and fills and colours the quotation texts. isShowShimmer reaches only the task-list
     * request.
     */
    private fun refresh(isShowShimmer: Boolean = false) {
        try {
            userInfo = MISACommon.getCacheUser()
            listAdapter.setData(arrayListOf())
            if (AppPreferences.getBoolean("SAVE_CACHE_SETTING_TODAY", true)) {
                // Công việc hôm nay
                listAdapter.add(
                    OverviewItemEntity(type = 4)
                )
                // Requests the counts that onSuccessSumTaskToday attaches to the type 4 row.
                mPresenter.getCountTaskToday()
            }

            if (AppPreferences.getBoolean("SAVE_CACHE_SETTING_NEED_TASK", true)) {
                // Công việc cần làm
                listAdapter.add(
                    OverviewItemEntity(type = 1)
                )
                listAdapter.userInfo = userInfo
                checkUserOptionToGetData(isShowShimmer)
            }

            if (AppPreferences.getBoolean("SAVE_CACHE_SETTING_STATUS_TASK", true)) {
                // Biểu đồ trạng thái công việc
                listAdapter.add(
                    OverviewItemEntity(type = 3)
                )
                // Reuses the range computed once in initView; refreshing does not move it.
                getReportStatusTaskGroupByTenant(startDateTime, endDateTime)
            }

            // With every widget switched off, the shimmer is hidden and the quotation block takes
            // the screen; otherwise the block is hidden.
            if (!AppPreferences.getBoolean("SAVE_CACHE_SETTING_NEED_TASK", true)
                && !AppPreferences.getBoolean("SAVE_CACHE_SETTING_STATUS_TASK", true)
                && !AppPreferences.getBoolean("SAVE_CACHE_SETTING_TODAY", true)
                && !AppPreferences.getBoolean("SAVE_CACHE_COUNT_TASK_BY_EMPLOYEE", true)
            ) {
                requireView().sflShimmerContainer.gone()
                requireView().sflShimmer.gone()
                requireView().rlQuote.visible()
                requireView().lineQuote.visible()
            } else {
                requireView().rlQuote.gone()
                requireView().lineQuote.gone()
            }

            if (AppPreferences.getBoolean("SAVE_CACHE_COUNT_TASK_BY_EMPLOYEE", true)) {
                // số công việc theo nhân viên
                listAdapter.add(
                    OverviewItemEntity(type = 5)
                )
                getDataReportEmployee()
            }
            //load data câu trích dẫn
            requireView().tvTitleQuote.text =
                getString(R.string.overview_quotation_title, userInfo.fullName)

            // Turns HTML line-break tags in the quotation into newlines; a missing quotation
            // leaves the text null.
            requireView().tvQuote.text =
                userInfo.quotations?.quotationsText?.replace("<br>", "\n")

            // The USING_BACKGROUND flag (default true) picks white text, the black illustration
            // and the lighter divider; otherwise dark text, the white illustration and the darker
            // divider are used.
            if (MISACache.getInstance().getBoolean("USING_BACKGROUND", true)) {
                requireView().tvTitleQuote.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.white
                    )
                )
                requireView().tvQuote.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.white
                    )
                )
                requireView().lnBackgroundQuote.setBackgroundResource(R.drawable.ic_ilus_calendar_black)
                requireView().lineQuote.setBackgroundColor(Color.parseColor("#A2A1A5"))
            } else {
                requireView().lineQuote.setBackgroundColor(Color.parseColor("#878e94"))
                requireView().lnBackgroundQuote.setBackgroundResource(R.drawable.ic_ilus_calendar_white)
                requireView().tvTitleQuote.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.textBlack
                    )
                )
                requireView().tvQuote.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.textBlack
                    )
                )
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * show popup filter số công việc người dùng
     */
    private fun showPopupReportByUser(it: View) {
        // Shows the report-kind popup under the tapped view. A choice updates the kind in both the
        // cache and the field, saves the cache and requests the report again. The popup spans the
        // screen width minus the _68sdp dimension and sits _5sdp below the anchor.
        try {
            val filterProjectCountPopup = FilterProjectCountPopup(mActivity)
            filterProjectCountPopup.onClickFilterPopup = object :
                FilterProjectCountPopup.OnClickFilterPopup {
                override fun onClickFilterPopup(item: ObjectPopup, position: Int) {
                    try {
                        cacheFilterReport?.eReportEmployeeOverview = item.typeReportOverview
                        // A choice without typeReportOverview makes this assertion throw after the
                        // cache was already updated; the inner catch then skips the save and the
                        // request.
                        eReportEmployee = item.typeReportOverview!!
                        AppPreferences.setString(
                            "CACHE_FILTER_REPORT_EMPLOYEE_1",
                            cacheFilterReport?.toJson()
                        )
                        getDataReportEmployee()
                    } catch (e: Exception) {
                        MISACommon.handleException(e)
                    }
                }
            }
            filterProjectCountPopup.width =
                MISACommon.getScreenWidth(mActivity) - resources.getDimensionPixelOffset(R.dimen._68sdp)
            filterProjectCountPopup.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mListDataByUser?.run {
                filterProjectCountPopup.setData(this)
            }
            filterProjectCountPopup.showAsDropDown(
                it,
                0,
                resources.getDimensionPixelOffset(R.dimen._5sdp),
                Gravity.BOTTOM
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sets up the screen in an order the later steps rely on: shimmer on, list hidden, popup
     * choices, default range, adapter, then the requests. It then caches the project and
     * department lists, loads the employee filter, wires pull-to-refresh, sets quotation
     * visibility and makes the share area square.
     */
    override fun initView(view: View) {
        try {
            requireView().sflShimmerContainer.visibility = View.VISIBLE
            requireView().sflShimmer.visibility = View.VISIBLE
            requireView().sflShimmer.startShimmer()
            requireView().rcvListData.visibility = View.GONE
            titleTaskByDate = getString(R.string.last_7_days)
            mListDataByUser = mPresenter.getDataReportByUser(mActivity)
            // Must run before getReportStatusTaskGroupByTenant below, which reads the lateinit
            // range fields.
            DateTimeUtil.getTimeFilterByEnum(
                TimeFilterEnum.LAST_7_DAYS
            ) { fromDate, toDate ->
                startDateTime = fromDate
                endDateTime = toDate
            }

            // The adapter has to exist before any presenter callback, since every callback goes
            // through listAdapter.
            initRcv()
            if (AppPreferences.getBoolean("SAVE_CACHE_SETTING_NEED_TASK", true)) {
                // Công việc cần làm
                checkUserOptionToGetData()
            }

            getReportStatusTaskGroupByTenant(startDateTime, endDateTime)
            mPresenter.getCountTaskToday()

            // On first use, the project tree is fetched and flattened into the status lists. Both
            // lists are saved as JSON, and semicolon strings of project ids and department ids are
            // saved under their own keys. Later runs restore the lists from JSON and rewrite the
            // two strings.
            if (AppPreferences.getString("CACHE_LIST_PROJECT_REPORT_STATUS")
                    .isNullOrEmpty()
            ) {
                mPresenter.getAllProject {
                    it.forEach { department ->
                        processSaveProjectSelect(department)
                    }
                    AppPreferences.setString(
                        "CACHE_LIST_PROJECT_REPORT_STATUS",
                        listProjectReportStatusTask.toJson()
                    )
                    AppPreferences.setString(
                        "CACHE_LIST_DEPARTMENT_REPORT_STATUS",
                        listDepartmentReportStatusTask.toJson()
                    )
                    val str =
                        StringBuilder()//danh sách projectId từ cache id phòng ban và dự án
                    val projectIDtring = StringBuilder()
                    listProjectReportStatusTask.forEach { p ->
                        str.append(p.projectID).append(";")
                    }
                    listDepartmentReportStatusTask.forEach { p ->
                        projectIDtring.append(p.departmentID).append(";")
                    }
                    AppPreferences.setString(
                        "CACHE_PROJECT_SETTING_DISPLAY",
                        str.toString()
                    )
                    AppPreferences.setString("CACHE_LIST_DEPARTMENT_ID_STRING", projectIDtring.toString())
                }
            } else {
                // The element type from ProjectListTypeToken tells the converter what to build; a
                // missing preference becomes an empty string, and a null result becomes an empty
                // list.
                listProjectReportStatusTask =
                    MISACommon.convertJsonToList(
                        AppPreferences.getString("CACHE_LIST_PROJECT_REPORT_STATUS")
                            ?: "",
                        ProjectListTypeToken().type
                    ) ?: arrayListOf()
                 // Rebuilt on every run from the restored list, for example "5;9;" for projects 5
                 // and 9.
                 val str = StringBuilder()//danh sách projectId từ cache id phòng ban và dự án
                listProjectReportStatusTask.forEach { p ->
                    str.append(p.projectID).append(";")
                }
                listDepartmentReportStatusTask =
                    MISACommon.convertJsonToList(
                        AppPreferences.getString("CACHE_LIST_DEPARTMENT_REPORT_STATUS")
                            ?: "",
                        DepartmentListTypeToken().type
                    ) ?: arrayListOf()
                var projectIDString = StringBuilder()
                listDepartmentReportStatusTask.forEach { d ->
                    projectIDString.append(d.departmentID).append(";")
                }
                AppPreferences.setString("CACHE_PROJECT_SETTING_DISPLAY", str.toString())
                AppPreferences.setString("CACHE_LIST_DEPARTMENT_ID_STRING", projectIDString.toString())
            }


            // Loads or creates the employee filter and requests that report; runs regardless of
            // the widget flags.
            processGetCacheReportEmployee()

            // Pull-to-refresh asks for fresh user info, hides the list, stops the indicator at
            // once and calls refresh without shimmer.
            requireView().swipeMain.setOnRefreshListener {
                MISACommon.getServiceUserInfo()
                requireView().rcvListData.visibility = View.GONE
                requireView().swipeMain.isRefreshing = false
                refresh()
            }


            //load data câu trích dẫn
            if (!AppPreferences.getBoolean("SAVE_CACHE_SETTING_NEED_TASK", true)
                && !AppPreferences.getBoolean("SAVE_CACHE_SETTING_STATUS_TASK", true)
                && !AppPreferences.getBoolean("SAVE_CACHE_SETTING_TODAY", true)
                && !AppPreferences.getBoolean("SAVE_CACHE_COUNT_TASK_BY_EMPLOYEE", true)
            ) {
                requireView().sflShimmerContainer.gone()
                requireView().sflShimmer.gone()
                requireView().rlQuote.visible()
                requireView().lineQuote.visible()
            } else {
                requireView().rlQuote.gone()
                requireView().lineQuote.gone()
            }
            // Width and height are both the screen width, so the share area is a square.
            requireView().rlShareQuotation.layoutParams = RelativeLayout.LayoutParams(
                MISACommon.getScreenWidth(mActivity),
                MISACommon.getScreenWidth(mActivity)
            )

            super.setUserVisibleHint(true)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * sau khi load danh sách công việc phòng ban chung thống kê
     */
    override fun getReportStatusTaskGroupByCompanySuccess(listData: ArrayList<ListProjectEntity>?) {
        // Shows the list. If the adapter is empty, it re-adds type 1 and 3 rows. An empty result
        // just redraws everything; otherwise the company totals from the first element only are
        // copied into a new entity tagged as a company-level setting. That entity is attached to
        // the first type 3 row, and only that row is redrawn.
        try {
            requireView().rcvListData.visible()
            if (listAdapter.getData().isNullOrEmpty()){
                listAdapter.add(OverviewItemEntity(type = 1))
                listAdapter.add(OverviewItemEntity(type = 3))
            }
            if (listData.isNullOrEmpty()) {
                listAdapter.notifyDataSetChanged()
                requireView().rcvListData.visible()
            } else {
                val data = ListProjectEntity(
                    countTask = listData.first().countTask,
                    beforeDoneFinishDate = listData.first().beforeDoneFinishDate,
                    doneFinishDate = listData.first().doneFinishDate,
                    doneOutOfDate = listData.first().doneOutOfDate,
                    totalDone = listData.first().totalDone,
                    waitApproval = listData.first().waitApproval,
                    notDone = listData.first().notDone,
                    outDate = listData.first().outDate,
                    typeSettingBy = EnumSettingOption.SETTING_BY_COMPANY.typeSetting
                )
                listAdapter.getData()?.firstOrNull {
                    it.type == 3
                }?.apply {
                    this.reportByOrganization = data
                }
                listAdapter.getData()?.indexOf(listAdapter.getData()?.firstOrNull {
                    it.type == 3
                })?.let {
                    listAdapter.notifyItemChanged(
                        it
                    )
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Code 0 empties the whole list. Code 1 removes the row at position 0 when it has type 1, and
     * otherwise removes the row at position 1. Any other code changes nothing.
     */
    override fun onFailService(service: Int?) {
        try {
            when (service) {
                0 -> {
                    listAdapter.clear()
                    listAdapter.notifyDataSetChanged()
                }
                1 -> {
                    if (listAdapter.getItem(0).type == 1) {
                        listAdapter.delete(0)
                    } else {
                        listAdapter.delete(1)
                    }
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Attaches today's counts to the first type 4 row, redraws that row, shows the list and hides
     * the shimmer.
     */
    override fun onSuccessSumTaskToday(response: SumTaskTodayEntity?) {
        try {
            listAdapter.getData()?.firstOrNull {
                it.type == 4
            }?.apply {
                sumTaskTodayEntity = response
            }
            listAdapter.getData()?.indexOf(
                listAdapter.getData()?.firstOrNull {
                    it.type == 4
                }
            )?.let {
                listAdapter.notifyItemChanged(
                    it
                )
            }
            requireView().rcvListData.visible()
            requireView().sflShimmerContainer.gone()
            requireView().sflShimmer.gone()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Attaches the fragment's current preset, report kind and the result to the first type 5 row,
     * so the row holds the filter it was loaded with. It then redraws that row and hides the
     * shimmer.
     */
    override fun onSuccessReportEmployee(response: ArrayList<ReportEmployeeEntity>?) {
        try {
            listAdapter.getData()?.firstOrNull {
                it.type == 5
            }?.apply {
                // The qualified this is needed because the row has a property with the same name,
                // and inside apply an unqualified name would assign the row's value to itself.
                filterReportEmployee = this@OverviewFragment.filterReportEmployee
            }
            listAdapter.getData()?.firstOrNull {
                it.type == 5
            }?.apply {
                eTaskEmployee = this@OverviewFragment.eReportEmployee
            }
            listAdapter.getData()?.firstOrNull {
                it.type == 5
            }?.apply {
                reportEmployee = response
            }

            listAdapter.getData()?.indexOf(
                listAdapter.getData()?.firstOrNull {
                    it.type == 5
                }
            )?.let {
                listAdapter.notifyItemChanged(
                    it
                )
            }
            requireView().rcvListData.visible()
            requireView().sflShimmerContainer.gone()
            requireView().sflShimmer.gone()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * lắng nghe sự kiện tổng kết công việc hôm nay thành công
     */
    override fun onSuccessGetListTaskToday(listTaskToday: ArrayList<TaskDetailEntity>?) {
        // Re-adds the type 1 and 3 rows if the list is empty. The type 1 row is removed when there
        // are no tasks or the personal widget is hidden; otherwise it receives the tasks. Finally
        // that row is redrawn if it still exists, and the adapter gets the current user.
        try {
            if (listAdapter.getData().isNullOrEmpty()){
                listAdapter.add(OverviewItemEntity(type = 1))
                listAdapter.add(OverviewItemEntity(type = 3))
            }
            if (listTaskToday.isNullOrEmpty() || !personalTaskWidgetVisible()) {
                listAdapter.getData()?.indexOf(listAdapter.getData()?.firstOrNull {
                    it.type == 1
                })?.let {
                    listAdapter.delete(
                        it
                    )
                }
            } else {
                listAdapter.getData()?.firstOrNull {
                    it.type == 1
                }?.apply {
                    taskTodayData = listTaskToday
                }
            }
            listAdapter.getData()?.indexOf(listAdapter.getData()?.firstOrNull {
                it.type == 1
            })?.let { listAdapter.notifyItemChanged(it) }
            listAdapter.userInfo = userInfo
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Builds one type 2 row per distinct parentID, taken from the first inner list, that matches a
     * configured department or project id. It then replaces the last adapter row with those rows.
     * A null, empty or first-empty result only removes the last row.
     */
    override fun onSuccessGetDepartmentProjectData(listData: ArrayList<ArrayList<DepartmentProjectEntity>>?) {
        try {
            if (listData.isNullOrEmpty() || listData.size <= 0 || listData[0].size <= 0) {
                listAdapter.delete(listAdapter.getData()!!.size - 1)
                return
            }
            val entity = ArrayList<OverviewItemEntity>()
            val idProjectOrDepartment = ArrayList<String>()
            val gson = Gson()
            val mobileWidget =
                gson.fromJson(userInfo.userOptions?.mobileWidget, MobileWidget::class.java)
            // Ids already added are tracked as strings shared by departments and projects. For
            // example, departments [10] and projects [10, 22] with entries whose parentIDs are
            // [10, 22] give rows for 10 and 22; project 10 is skipped because its id is already
            // present.
            mobileWidget.department.forEach { p ->
                loop@ for (i in listData[0]) {
                    when (p.departmentID) {
                        i.parentID -> {
                            if (!idProjectOrDepartment.contains(i.parentID.toString())) {
                                entity.add(
                                    OverviewItemEntity(2, null, i)
                                )
                                idProjectOrDepartment.add(i.parentID.toString())
                            }
                            // Stops scanning at the first matching entry, so each configured id
                            // contributes at most one row.
                            break@loop
                        }
                    }
                }
            }
            mobileWidget.project.forEach { p ->
                loop@ for (i in listData[0]) {
                    when (p.projectID) {
                        i.parentID -> {
                            if (!idProjectOrDepartment.contains(i.parentID.toString())) {
                                entity.add(
                                    OverviewItemEntity(2, null, i)
                                )
                                idProjectOrDepartment.add(i.parentID.toString())
                            }
                            break@loop
                        }
                    }
                }
            }

            // Biểu đồ công việc phòng ban dự án
            listAdapter.delete(listAdapter.getData()!!.size - 1)
            listAdapter.addAll(entity)
            listAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * Appends one type 2 row per department entry at the end of the list; a null list appends
     * nothing but still redraws.
     */
    override fun onSuccessGetDashboardDepartment(listData: ArrayList<DepartmentProjectEntity>?) {
        try {
            // Biểu đồ công việc phòng
            val entity = ArrayList<OverviewItemEntity>()
            listData?.forEach { d ->
                entity.add(
                    OverviewItemEntity(2, null, d)
                )
            }
            listAdapter.addAll(entity)
            listAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Same as the department variant but for project entries, again appended after any existing
     * rows.
     */
    override fun onSuccessGetDashboardProject(listData: ArrayList<DepartmentProjectEntity>?) {
        try {
            // biểu đồ công việc dự án
            val entity = ArrayList<OverviewItemEntity>()
            listData?.forEach { d ->
                entity.add(
                    OverviewItemEntity(2, null, d)
                )
            }
            listAdapter.addAll(entity)

            listAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * true hides the list with INVISIBLE, which keeps its layout space, and runs the shimmer.
     * false acts only while the shimmer is visible: it stops the shimmer and shows the list, so a
     * second false call changes nothing.
     */
    override fun setShimmerLoading(isVisible: Boolean) {
        try {
            if (isVisible) {
                requireView().rcvListData.visibility = View.INVISIBLE
                requireView().sflShimmerContainer.visibility = View.VISIBLE
                requireView().sflShimmer.visibility = View.VISIBLE
                requireView().sflShimmer.startShimmer()
            } else {
                if (requireView().sflShimmer.visibility == View.VISIBLE) {
                    requireView().sflShimmer.stopShimmer()
                    requireView().sflShimmerContainer.visibility = View.INVISIBLE
                    requireView().sflShimmer.visibility = View.INVISIBLE
                    requireView().rcvListData.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * lắng nghe sự kiện lấy thông tin người dùng thành công để cập nhật userInfo
     */
    @MainThread
    @Subscribe
    fun OnSuccessUserInfoEvent(event: OnSuccessUserInfo) {
        // Reloads the cached user and hands it to the adapter, then redraws every row so rows that
        // read user data show the new values.
        try {
            userInfo = MISACommon.getCacheUser()
            if (userInfo.userOptions != null) {
                userInfo = MISACommon.getCacheUser()
            }
            listAdapter.userInfo = userInfo
            listAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Receives clicks from the adapter rows and opens the matching screen or action. Handlers that
     * call activity ?: return do nothing when the fragment is detached.
     */
    private var taskTodayListener = object : ListTaskTodayAdapter.ItemListener {

        override fun settingSumTaskEmployee(item: OverviewItemEntity) {
            super.settingSumTaskEmployee(item)
            // Opens the employee-report settings screen; saving there leads back through the
            // settings event handled by onSettingSumTaskEmployeeEvent.
            AloneFragmentActivity.with(activity ?: return)
                .start(SettingSumTaskEmployeeFragment::class.java)
        }

        override fun clickMoreEmployee(item: OverviewItemEntity) {
            super.clickMoreEmployee(item)
            // Shows the full employee breakdown for the tapped row in a bottom sheet.
            SumTaskEmployeeBottomSheet(item)
                .show(parentFragmentManager, null)
        }
        override fun onClickTypeTaskEmployee(v: View) {
            super.onClickTypeTaskEmployee(v)
            showPopupReportByUser(v)
        }

        override fun onClickItemReportEmployee(
            type: EReportEmployeeOverview,
            item: ReportEmployeeEntity
        ) {
            super.onClickItemReportEmployee(type, item)
            // Passes the report kind and the tapped employee entry as JSON strings in the bundle.
            AloneFragmentActivity.with(activity ?: return)
                .parameters(ReportEmployeeFragment.newBundle(type.toJson(), item.toJson()))
                .start(ReportEmployeeFragment::class.java)
        }

        // Opens the detail list for the tapped counter, with the enum serialised to JSON for the
        // bundle.
        override fun onClickSumTaskItem(eSumTaskToday: ESumTaskToday) {
            AloneFragmentActivity.with(activity ?: return)
                .parameters(SumTaskTodayFragment.newBundle(MISACommon.convertObjectToJson(eSumTaskToday)))
                .start(SumTaskTodayFragment::class.java)
        }

        /**
         * đánh dấu hoàn thành công việc
         */
        override fun onDoneTask(item: TaskDetailEntity) {
            // The permission check is given a FinishTaskAction that holds this fragment, so the
            // action can call back into it once editing is allowed.
            try {
                TaskBusiness.getHasEditPermission(
                    item, mActivity,
                    FinishTaskAction(item, this@OverviewFragment)
                )
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun onClickItem(item: TaskDetailEntity?) {
            super.onClickItem(item)
            // Opens the task detail screen for the tapped task id; a null item passes a null id.
            AloneFragmentActivity.with(requireContext())
                .parameters(
                    TaskDetailFragment.newBundle(
                        item?.taskID,
                        null
                    )
                )
                .start(TaskDetailFragment::class.java)
        }

        /**
         * sửa người thực hiện
         */
        override fun onChangeAssignee(item: TaskDetailEntity) {
            try {
                // Same permission flow as completing a task, with an action that changes the
                // assignee.
                TaskBusiness.getHasEditPermission(
                    item, mActivity,
                    ChangeAssigneeAction(item, this@OverviewFragment)
                )
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun onChangeEndTime(item: TaskDetailEntity) {
            // Same permission flow again, for changing the end time.
            TaskBusiness.getHasEditPermission(
                item, mActivity,
                ChangeEndTimeAction(item, this@OverviewFragment)
            )
        }
    }
    /**
     * A widget layout change only triggers a fresh user-info request.
     */
    @MainThread
    @Subscribe
    fun widgetChange(item: WidgetChangeEvent) {
        try {
            MISACommon.getServiceUserInfo()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * After a task is completed, it clears the task data on the row at position 0, redraws that
     * row and requests the task list again. That request's callback fills the type 1 row.
     */
    fun onSuccessDoneTask() {
        try {
            listAdapter.userInfo = userInfo
            listAdapter.getItem(0).taskTodayData = null
            listAdapter.notifyItemChanged(0)
            mPresenter.callServiceGetListTaskToday(false)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
    //edit cập nhật sau khi sửa task
    @Subscribe
    fun onTaskDetailUpdateEvent(event: TaskDetailUpdateEvent) {
        try {
            // Reloads every enabled widget with shimmer after a task edit elsewhere.
            refresh(true)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
    @MainThread
    @Subscribe
    fun onSettingDashboardEvent(event: SettingDashboardEvent) {
        try {
            // Reloads with shimmer after the dashboard settings change, so rows follow the new
            // preference flags.
            refresh(true)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    @Subscribe
    fun onReportDetailEvent(event: ReportDetailEvent) {
        try {
            // Only redraws the rows; no data is refetched.
            listAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
    @Subscribe
    fun checkShowNPS(event: EventCheckShowNPS) {
        try {
            activity?.let {
                MISACommon.checkShowNPS(it.supportFragmentManager, true)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    companion object {
        fun newInstance(): OverviewFragment {
            return OverviewFragment()
        }
    }

    override fun onSuccessGetListWidget(widgetData: ListWidgetDataResponse?) {

    }

    override fun onFailed() {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration spans attach to detach, longer than the view's life, so handlers can run
        // while no view exists. The ones that use requireView then throw and fall into their
        // catch.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saves the current employee filter when the view goes away, so the next initView restores
        // it from the preference.
        AppPreferences.setString(
            "CACHE_FILTER_REPORT_EMPLOYEE_1",
            cacheFilterReport?.toJson()
        )
    }

}
