/*
 * Shows a task-status report as one RecyclerView of mixed row types, in one of three modes (by
 * project, by department or by company) picked from the cached "CACHE_OPTION_LAST_SETTING" value.
 * initView sets a default last-7-days range, registers a binder for each row type on a
 * MultiTypeAdapter backed by the shared listData list, and asks the presenter for data. The
 * presenter answers through the *Success callbacks or onFailed, which rebuild listData and switch
 * between the shimmer, the empty view and the rows. The header row opens a period picker or the
 * settings screen, and an EventBus SettingReportEvent reloads the report for the new setting.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drakeet.multitype.MultiTypeAdapter
import com.facebook.shimmer.ShimmerFrameLayout
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.enums.EnumScreenType
import vn.com.cyretro.tms.entity.enums.EnumSettingOption
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.overview.tabreport.ListProjectEntity
import vn.com.cyretro.tms.entity.overview.tabreport.ReportDetailEvent
import vn.com.cyretro.tms.entity.overview.tabreport.ReportEntity
import vn.com.cyretro.tms.entity.overview.tabreport.ReportParam
import vn.com.cyretro.tms.entity.overview.tabreport.SettingReportEvent
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.utils.TimeFilterEnum
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseFromAndEndDate
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.bottomradius.BottomRadiusObject
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.bottomradius.RadiusBottomViewBinder
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.bottomviewmore.BottomButtonObject
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.bottomviewmore.BottomButtonViewBinder
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.child.ReportChildViewBinder
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.header.ReportHeaderViewBinder
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.header.ReportTaskHeaderObject
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.headerdefault.HeaderObject
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.headerdefault.HeaderViewBinder
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.BottomSheetTabReport
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.SettingReportFragment
import vn.com.cyretro.tms.viewcontroller.main.report.ListTaskInReportActivity

/**
 * Acts as the view half of IReportOverview. Its presenter receives this fragment and a fresh
 * CompositeDisposable, and reports back through the overridden callbacks below.
 */
class ReportOverviewFragment : BaseFragment<ReportOverviewPresenter>() ,IReportOverview.IReportOverviewView {
    /**
     * Filled from the cached user in getListProjectID.
     */
    lateinit var userInfo: User
    /**
     * Created in initRcv. Every notify call goes through ?., so a notify made before initRcv runs
     * does nothing.
     */
    var adapter: MultiTypeAdapter? = null
    /**
     * Holds the full department reports from the last by-project response. expandClick reads
     * complete project lists from here, because collapsed departments keep only two project rows
     * in listData.
     */
    var mListDataReport: ArrayList<ReportEntity>? = ArrayList()

    /**
     * The lateinit binders are assigned in initRcv. Touching them earlier throws, and the
     * surrounding catch blocks send that exception to the shared handler.
     */
    lateinit var mReportHeaderViewBinder: ReportHeaderViewBinder
    var mReportChildViewBinder: ReportChildViewBinder? = null
    lateinit var bottomButtonViewbinder: BottomButtonViewBinder
    lateinit var mHeaderViewBinder: HeaderViewBinder

    /**
     * Holds the active report range. It is set to the last 7 days in initView and replaced by
     * getDataReport. The same range is passed to the custom-range dialog and goes into every
     * request and detail intent.
     */
    lateinit var startDateTime: Calendar
    lateinit var endDateTime: Calendar
    lateinit var startDate: String
    lateinit var endDate: String

    /**
     * Collects the project IDs for getAllProjectSuccess. getListProjectID resets it to an empty
     * builder, so appends start from nothing after each reset.
     */
    private var mBuilder: StringBuilder? = null
    /**
     * Holds the semicolon-separated project IDs read from "CACHE_PROJECT_SETTING_DISPLAY". In
     * by-project mode, a null or empty value sends getDataByCacheSettingLast to fetch user
     * information first.
     */
    private var mBuilderProjectID: String? = null

    /**
     * Holds the label of the chosen period. It is copied into the binders so rows can show it, and
     * it is passed to the task list screen.
     */
    lateinit var titleTaskByDate: String
    /**
     * The adapter gets this exact list in initRcv. Every rebuild therefore mutates it in place and
     * then notifies; assigning a new list would leave the adapter showing the old one.
     */
    var listData: ArrayList<Any> = arrayListOf()

    /**
     * Called by BaseFragment to create mPresenter, which every loader below relies on.
     */
    override fun getPresenter(): ReportOverviewPresenter {
        return ReportOverviewPresenter(
            this, CompositeDisposable()
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_report_overview
    }

    /**
     * Set visible icon filter header
     */
    private fun checkSetVisibleIconFilter() {
        try {
            // The filter icon shows only in by-project or by-department mode, and only when that
            // mode's cached "select all" flag is true. Company mode and any other value hide it.
            val settingType=AppPreferences.getString("CACHE_OPTION_LAST_SETTING")
            if (settingType==EnumSettingOption.SETTING_BY_PROJECT.typeSetting){
                mHeaderViewBinder.mShowIconFilter = AppPreferences.getBoolean("CACHE_SELECT_ALL_LAST_PROJECT_SETTING_V2", false)
            }
            else if (settingType==EnumSettingOption.SETTING_BY_DEPARTMENT.typeSetting){
                mHeaderViewBinder.mShowIconFilter =  AppPreferences.getBoolean("CACHE_SELECT_ALL_LAST_DEPARTMENT_SETTING_V2", false)
            }else{
                mHeaderViewBinder.mShowIconFilter = false
            }
            // Each rebuild puts HeaderObject at index 0, so only that row is redrawn to pick up
            // the new flag.
            adapter?.notifyItemChanged(0)

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Load data by the last cached setting
     */
    fun getDataByCacheSettingLast(){
        try {
            // Picks the loader from the cached mode. In by-project mode with no cached IDs, and
            // for a missing or unknown mode, it requests user information.
            // getUserInformationSuccess then rebuilds the IDs and calls refreshData.
            val typeSettingLast=AppPreferences.getString("CACHE_OPTION_LAST_SETTING")
            when (typeSettingLast) {
                EnumSettingOption.SETTING_BY_PROJECT.typeSetting -> {
                    if (mBuilderProjectID.isNullOrEmpty()) {
                        mPresenter.getUserInformation()
                    } else {
                        getListReportData(startDateTime, endDateTime, this.mBuilderProjectID, true)
                    }
                }
                EnumSettingOption.SETTING_BY_DEPARTMENT.typeSetting -> {
                    // The cached department ID string goes into the last ReportParam slot of the
                    // department request.
                    val listDepartmentID = AppPreferences.getString("CACHE_LIST_DEPARTMENT_ID_STRING")
                    getReportStatusTaskGroupByDepartment(startDateTime, endDateTime, listDepartmentID)
                }
                EnumSettingOption.SETTING_BY_COMPANY.typeSetting -> {
                    getReportStatusTaskGroupByTenant(startDateTime, endDateTime)
                }
                else -> {
                    mPresenter.getUserInformation()
                }
            }
        }catch (e:Exception){
            MISACommon.handleException(e)
        }
    }

    /**
     * Hàm nhận gọi và hiển thị data thống kê
     */
    private fun getDataReport(title: String) {
        try {
            // Maps a bottom-sheet key to the TimeFilterEnum of the same name. Each callback
            // overwrites both range fields. For example, "THIS_MONTH" sets the range to the
            // current month. A key not listed here keeps the previous range but still reloads.
            when (title) {
                "LAST_7_DAYS" -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_7_DAYS) { timeStart, timeEnd ->
                        startDateTime = timeStart
                        endDateTime = timeEnd
                    }
                }
                "LAST_30_DAYS" -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_30_DAYS) { timeStart, timeEnd ->
                        startDateTime = timeStart
                        endDateTime = timeEnd
                    }
                }
                "THIS_WEEK" -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.THIS_WEEK) { timeStart, timeEnd ->
                        startDateTime = timeStart
                        endDateTime = timeEnd
                    }
                }
                "THIS_MONTH" -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.THIS_MONTH) { timeStart, timeEnd ->
                        startDateTime = timeStart
                        endDateTime = timeEnd
                    }
                }
                "THIS_QUARTER" -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.THIS_QUARTER) { timeStart, timeEnd ->
                        startDateTime = timeStart
                        endDateTime = timeEnd
                    }
                }
                "THIS_YEAR" -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.THIS_YEAR) { timeStart, timeEnd ->
                        startDateTime = timeStart
                        endDateTime = timeEnd
                    }
                }
                "LAST_WEEK" -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_WEEK) { timeStart, timeEnd ->
                        startDateTime = timeStart
                        endDateTime = timeEnd
                    }
                }
                "LAST_MONTH" -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_MONTH) { timeStart, timeEnd ->
                        startDateTime = timeStart
                        endDateTime = timeEnd
                    }
                }
                "LAST_QUARTER" -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_QUARTER) { timeStart, timeEnd ->
                        startDateTime = timeStart
                        endDateTime = timeEnd
                    }
                }
                "LAST_YEAR" -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_YEAR) { timeStart, timeEnd ->
                        startDateTime = timeStart
                        endDateTime = timeEnd
                    }
                }
            }
            // Reloads in the cached mode, so the new range applies to whichever report is shown.
            getDataByCacheSettingLast()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Lấy chuỗi id project đã lưu trong cache để setting
     */
    private fun getListProjectID() {
        // Re-reads the cached project ID string. It is null before anything has been stored, which
        // keeps by-project mode on the user-information path.
        try {
            mBuilder = StringBuilder("")
            userInfo = MISACommon.getCacheUser()
            // The logged fallback text only affects this log line; mBuilderProjectID below takes
            // the raw cached value, null included.
            Log.e("mBuilderProjectID",AppPreferences.getString("CACHE_PROJECT_SETTING_DISPLAY") ?: "devuser1")
            mBuilderProjectID=AppPreferences.getString("CACHE_PROJECT_SETTING_DISPLAY")
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * call api get list report
     */
    private fun getListReportData(
        startTimeReport: Calendar,
        endTimeReport: Calendar,
        builderProjectID: String?,
        isDefault: Boolean
    ) {
        try {
            // Shows the shimmer and hides the empty view before the request, so the loading state
            // shows until a callback arrives.
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflLoadingReport).visibility =
                VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rlNoDataReport).visibility = GONE
            listData.clear()

            // Passes no ReportParam when there are no project IDs. Otherwise it sends the range,
            // formatted with the offset pattern used by every request here, together with the
            // semicolon-joined IDs. isDefault is forwarded unchanged.
            mPresenter.getListReportData(
                if (builderProjectID == null) null else ReportParam(
                    DateTimeUtil.convertDateToString(
                        startTimeReport.time,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                    ),
                    DateTimeUtil.convertDateToString(
                        endTimeReport.time,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                    ),
                    builderProjectID
                ),
                isDefault
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Requests one summary per department for the active range. The third ReportParam value is
     * null and the fourth carries the cached department IDs, even though the parameter keeps the
     * builderProjectID name.
     */
    private fun getReportStatusTaskGroupByDepartment(
        startTimeReport: Calendar,
        endTimeReport: Calendar,
        builderProjectID: String?
    ) {
        try {
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflLoadingReport).visibility =
                VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rlNoDataReport).visibility = GONE
            listData.clear()
            // Unlike the project loader, it notifies right after clearing, so old rows vanish
            // before the shimmer covers the list.
            adapter?.notifyDataSetChanged()
            mPresenter.getReportStatusTaskGroupByDepartment(
                ReportParam(
                    DateTimeUtil.convertDateToString(
                        startTimeReport.time,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                    ),
                    DateTimeUtil.convertDateToString(
                        endTimeReport.time,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                    ),
                    null,
                    builderProjectID
                )
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Requests the whole-company summary. Only the formatted range is sent, with no project or
     * department IDs.
     */
    private fun getReportStatusTaskGroupByTenant(
        startTimeReport: Calendar,
        endTimeReport: Calendar
    ) {
        try {
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflLoadingReport).visibility =
                VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rlNoDataReport).visibility = GONE
            listData.clear()
            adapter?.notifyDataSetChanged()

            mPresenter.getReportStatusTaskGroupByCompany(
                ReportParam(
                    DateTimeUtil.convertDateToString(
                        startTimeReport.time,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                    ),
                    DateTimeUtil.convertDateToString(
                        endTimeReport.time,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                    ),
                )
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * init event
     */
    private fun initEvents() {
        try {
            // The back icon hands the tapped view to the shared disable helper, then finishes the
            // host activity.
            requireView().findViewById<AppCompatImageView>(R.id.ivBackReport)
                .setOnClickListener { view ->
                    MISACommon.disableView(view)
                    mActivity.finish() }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Khởi tạo recyclerView List report
     * Khởi tạo adapter
     * Khởi tạo các view và sự kiện
     */
    private fun initRcv() {
        // Must run before any loader callback or header call, because it creates the adapter and
        // assigns the lateinit binders that refreshData and checkSetVisibleIconFilter use.
        try {
            adapter = MultiTypeAdapter()
            adapter?.items = (listData)
            val mLayoutManager: LinearLayoutManager =
                LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.rcvListReport).layoutManager =
                mLayoutManager
            requireView().findViewById<RecyclerView>(R.id.rcvListReport).adapter = adapter

            // A tap on a summary row opens ListTaskInReportActivity. The row's type decides only
            // INTENT_SCREEN_TYPE; the ID, the range converted for the server, the chosen task kind
            // and the period label are sent the same way in all three branches. A type matching
            // none of the three modes opens nothing.
            mReportChildViewBinder =
                ReportChildViewBinder(mActivity) { projectID, typeTask, type ->
                    if (type == EnumSettingOption.SETTING_BY_PROJECT.typeSetting) {
                        val intent = Intent(context, ListTaskInReportActivity::class.java)
                        intent.putExtra(
                            "INTENT_SCREEN_TYPE", EnumScreenType.ScreenTabReportNew.screenType
                        )
                        intent.putExtra("PROJECT_ID", projectID)
                        intent.putExtra(
                            "FROM_DATE",
                            DateTimeUtil.convertServerTime(
                                startDateTime.time,
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                            )
                        )
                        intent.putExtra(
                            "TO_DATE", DateTimeUtil.convertServerTime(
                                endDateTime.time,
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                            )
                        )
                        intent.putExtra("TASK_SELECTED", typeTask)
                        intent.putExtra("TITLE_TASK_BY_DATE", titleTaskByDate)
                        startActivity(intent)
                    } else if (type == EnumSettingOption.SETTING_BY_DEPARTMENT.typeSetting) {
                        val intent = Intent(context, ListTaskInReportActivity::class.java)
                        intent.putExtra(
                            "INTENT_SCREEN_TYPE", EnumScreenType.ScreenReportTaskGroupByDepartment.screenType
                        )
                        intent.putExtra("PROJECT_ID", projectID)
                        intent.putExtra(
                            "FROM_DATE",
                            DateTimeUtil.convertServerTime(
                                startDateTime.time,
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                            )
                        )
                        intent.putExtra(
                            "TO_DATE", DateTimeUtil.convertServerTime(
                                endDateTime.time,
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                            )
                        )
                        intent.putExtra("TASK_SELECTED", typeTask)
                        intent.putExtra("TITLE_TASK_BY_DATE", titleTaskByDate)
                        startActivity(intent)
                    } else if (type == EnumSettingOption.SETTING_BY_COMPANY.typeSetting) {
                        val intent = Intent(context, ListTaskInReportActivity::class.java)
                        intent.putExtra(
                            "INTENT_SCREEN_TYPE", EnumScreenType.ScreenReportTaskGroupByTenant.screenType
                        )
                        intent.putExtra("PROJECT_ID", projectID)
                        intent.putExtra(
                            "FROM_DATE",
                            DateTimeUtil.convertServerTime(
                                startDateTime.time,
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                            )
                        )
                        intent.putExtra(
                            "TO_DATE", DateTimeUtil.convertServerTime(
                                endDateTime.time,
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                            )
                        )
                        intent.putExtra("TASK_SELECTED", typeTask)
                        intent.putExtra("TITLE_TASK_BY_DATE", titleTaskByDate)
                        startActivity(intent)
                    }
                }
            mReportHeaderViewBinder = ReportHeaderViewBinder(mActivity)
            adapter?.register(ReportTaskHeaderObject::class.java, mReportHeaderViewBinder)

            // The !! cannot fail here because mReportChildViewBinder was assigned just above.
            adapter?.register(ListProjectEntity::class.java, mReportChildViewBinder!!)

            // Collapses a department back to its first two project rows, matched by departmentID,
            // and sets its button's count to the number hidden. For example, with five rows shown,
            // rows three to five are removed and the count becomes 3. Buttons exist only for
            // departments with more than two projects.
            val shrinkClick: (Int, Int) -> Unit = { curIndex, departmentID ->
                // chỉ giữ lại hai project đầu tiên của phòng ban
                val allDepartmentProject = listData.filter {
                    it is ListProjectEntity &&
                            it.departmentID == departmentID
                }
                listData.removeAll(allDepartmentProject.subList(2, allDepartmentProject.size))
                val parent: BottomButtonObject =
                    listData.first {
                        it is BottomButtonObject &&
                                it.departmentID == departmentID
                    } as BottomButtonObject
                parent.size = allDepartmentProject.size - 2
                adapter?.notifyDataSetChanged()
            }

            // Expands a department by assuming its two visible project rows sit just above the
            // button at curIndex. For example, with the rows at 2 and 3 and the button at 4,
            // positions 2 to 3 are replaced by the full list from mListDataReport, and the button
            // count becomes that list's size.
            val expandClick: (Int, Int) -> Unit = { curIndex, departmentID ->
                val insertPos = curIndex - 2
                // thay hai project đang hiển thị bằng toàn bộ project của phòng ban
                val listSub =
                    mListDataReport?.first { it.departmentID == departmentID }?.listProject
                        ?: arrayListOf()
                val listChild = listData.subList(insertPos, curIndex)
                listData.removeAll(listChild)
                listData.addAll(insertPos, listSub)
                val parent: BottomButtonObject =
                    listData.first {
                        it is BottomButtonObject &&
                                it.departmentID == departmentID
                    } as BottomButtonObject
                parent.size = listSub.size
                adapter?.notifyDataSetChanged()
            }

            // A single binder draws every BottomButtonObject row and hands taps to the collapse or
            // expand lambda above.
            bottomButtonViewbinder = BottomButtonViewBinder(shrinkClick, expandClick)
            adapter?.register(BottomButtonObject::class.java, bottomButtonViewbinder)

            // The first callback opens the period picker. The second opens SettingReportFragment
            // in a standalone activity; a SettingReportEvent posted afterwards is handled by
            // onSettingReportEvent.
            mHeaderViewBinder = HeaderViewBinder({ selectDateViewReport() }, {
                val aloneFragmentActivity = AloneFragmentActivity.with(mActivity)
                aloneFragmentActivity.start(SettingReportFragment::class.java)
            })
            adapter?.register(HeaderObject::class.java, mHeaderViewBinder)

            // Gives the header its starting label, so titleTaskByDate must be set before initRcv
            // runs, as initView does.
            mHeaderViewBinder.titleTaskByDate = titleTaskByDate

            adapter?.register(BottomRadiusObject::class.java, RadiusBottomViewBinder())
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Refresh data by type setting
     */
    private fun onRefreshDataByTypeSetting() {
        try {
            // Used by pull-to-refresh and by settings changes. In by-project mode, refreshData
            // starts a request with the cached IDs; the list is then cleared and user information
            // requested, and that success calls refreshData again.
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflLoadingReport).visibility = VISIBLE
            val settingLast = AppPreferences.getString("CACHE_OPTION_LAST_SETTING")
            when {
                settingLast == EnumSettingOption.SETTING_BY_PROJECT.typeSetting -> {
                    refreshData()
                    requireView().findViewById<RelativeLayout>(R.id.rlNoDataReport).visibility = GONE
                    listData.clear()
                    adapter?.notifyDataSetChanged()
                    mPresenter.getUserInformation()
                }
                settingLast == EnumSettingOption.SETTING_BY_DEPARTMENT.typeSetting -> {
                    // The department and company branches reuse the loaders, which also hide the
                    // empty view and clear the rows themselves.
                    val listDepartmentID = AppPreferences.getString("CACHE_LIST_DEPARTMENT_ID_STRING")
                    getReportStatusTaskGroupByDepartment(
                        startDateTime,
                        endDateTime,
                        listDepartmentID
                    )
                }
                settingLast == EnumSettingOption.SETTING_BY_COMPANY.typeSetting -> {
                    getReportStatusTaskGroupByTenant(startDateTime, endDateTime )
                }
                else -> {
                    requireView().findViewById<RelativeLayout>(R.id.rlNoDataReport).visibility = GONE
                    listData.clear()
                    adapter?.notifyDataSetChanged()
                    mPresenter.getUserInformation()
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Load Data
     */
    private fun refreshData() {
        try {
            // Re-reads the cached IDs, because getAllProjectSuccess may have just rewritten them.
            // It then refreshes the header label and requests the by-project report.
            mBuilderProjectID=AppPreferences.getString("CACHE_PROJECT_SETTING_DISPLAY")
            listData.clear()
            adapter?.notifyDataSetChanged()
            mHeaderViewBinder.titleTaskByDate = titleTaskByDate
            getListReportData(startDateTime, endDateTime, this.mBuilderProjectID, true)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * mở show bottom sheet các khoảng thời gian
     */
    private fun selectDateViewReport() {
        try {
            // The sheet marks the current period as selected.
            val bottomSheetF = BottomSheetTabReport()
            bottomSheetF.selectedTitle = titleTaskByDate

            bottomSheetF.onClickItem = object : BottomSheetTabReport.OnClickItem {
                override fun onClickItem(title: String, model: BottomSheetModel) {
                    try {
                        // The custom-range key opens the from/to dialog seeded with the active
                        // range; the chosen dates go to DateRangeCallback, which holds this
                        // fragment. Any other key updates the label in all three binders, redraws
                        // the rows, and loads the range for model.key. A null key throws here and
                        // reaches the handler.
                        if (model.key == "FROM_DATE_TO_DATE") {
                            val dialog: BaseDialogFragment =
                                DialogChooseFromAndEndDate().setFromDate(startDateTime)
                                    .setToDate(endDateTime)
                                    .setConsumer(DateRangeCallback(this@ReportOverviewFragment))
                            dialog.show(fragmentManager!!)
                        } else {
                            titleTaskByDate = title
                            mHeaderViewBinder.titleTaskByDate = titleTaskByDate
                            mReportChildViewBinder?.titleTaskByDate = titleTaskByDate
                            mReportHeaderViewBinder.titleTaskByDate = titleTaskByDate
                            adapter?.notifyDataSetChanged()
                            getDataReport(model.key!!)
                        }
                    } catch (e: Exception) {
                        MISACommon.handleException(e)
                    }
                }
            }
            // The sheet is shown through the parent fragment manager.
            bottomSheetF.show(parentFragmentManager)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Hàm gọi lại api mỗi lần kéo để làm mới
     */
    private fun setRefreshData() {
        try {
            // Each swipe reloads for the cached mode. The spinner is stopped by the success
            // callbacks or by onFailed setting isRefreshing to false.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swpContentReport)
                .setOnRefreshListener {
                    onRefreshDataByTypeSetting()
                }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Hiệu ứng chờ chạy dữ liệu
     */
    private fun showShimmer() {
        try {
            // Makes the loading placeholder visible and starts its animation. The result callbacks
            // only hide it.
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflLoadingReport).visibility =
                VISIBLE
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflLoadingReport).startShimmer()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Joins the IDs of all projects, across departments, into one semicolon-separated string,
     * caches it, and reads it back into mBuilderProjectID. Departments that are null or have a
     * null project list are skipped. For example, departments [p1, p2] and [p3] give "p1;p2;p3".
     */
    override fun getAllProjectSuccess(listData: ArrayList<DataDepartmentEntity>) {
        try {
            for (i in listData) {
                if (i == null) continue
                val listProject = i.listProject ?: continue
                // ngăn cách id project giữa các phòng ban
                if (listProject.isNotEmpty() && mBuilder?.isNotEmpty() == true)
                    mBuilder?.append(";")
                listProject.forEachIndexed { j, project ->
                    mBuilder?.append(project?.projectID)
                    // Adds a separator after every project except the last of its department.
                    if (i.listProject?.size?.minus(1) != j)
                        mBuilder?.append(";")
                }
            }
            AppPreferences.setString("CACHE_PROJECT_SETTING_DISPLAY","$mBuilder")
            mBuilderProjectID=AppPreferences.getString("CACHE_PROJECT_SETTING_DISPLAY")
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * get list report success
     */
    override fun getListReportDataSuccess(listDataReport: ArrayList<ReportEntity>?) {
        // Rebuilds the by-project rows: the header first, then for each department a name row and
        // its projects. A department with more than two projects gets only its first two plus a
        // toggle button holding the hidden count (five projects give p0, p1 and a button with 3).
        // Smaller departments get all their rows plus a rounded bottom row.
        try {
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflLoadingReport).visibility = GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.swpContentReport).isRefreshing =
                false
            // Replaced with this response so that expandClick restores project lists from the
            // current data.
            mListDataReport?.clear()
            listData.clear()
            listData.add(HeaderObject())
            // An empty or null response leaves only the header row and shows the empty view.
            if (listDataReport.isNullOrEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.rlNoDataReport).visibility = VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rlNoDataReport).visibility = GONE
                mListDataReport?.addAll(listDataReport)
                for (entity in listDataReport) {
                    // Thêm header (tên phòng ban)
                    listData.add(
                        ReportTaskHeaderObject(
                            entity.departmentName
                        )
                    )
                    if (entity.listProject!!.size > 2) {

                        // thêm hai project đầu tiên
                        for (i in 0..1) {
                            listData.add(
                                ListProjectEntity(
                                    entity.listProject?.get(i)?.projectID,
                                    entity.listProject?.get(i)?.projectName,
                                    entity.listProject?.get(i)?.status,
                                    entity.listProject?.get(i)?.taskCount,
                                    entity.listProject?.get(i)?.departmentID,
                                    entity.listProject?.get(i)?.color,
                                    entity.listProject?.get(i)?.icon,
                                    entity.listProject?.get(i)?.countTask,
                                    entity.listProject?.get(i)?.beforeDoneFinishDate,
                                    entity.listProject?.get(i)?.doneFinishDate,
                                    entity.listProject?.get(i)?.doneOutOfDate,
                                    entity.listProject?.get(i)?.totalDone,
                                    entity.listProject?.get(i)?.waitApproval,
                                    entity.listProject?.get(i)?.notDone,
                                    entity.listProject?.get(i)?.outDate
                                )
                            )
                        }

                        // thêm nút ẩn hiện các project còn lại
                        listData.add(
                            BottomButtonObject(
                                (entity.listProject!!.size - 2),
                                entity.departmentID,
                                entity.listProject ?: arrayListOf()
                            )
                        )
                    } else {
                        /* lặp hết danh sách thêm vào listData hiển thị lên recyclerView */
                        entity.listProject?.forEach {
                            listData.add(
                                ListProjectEntity(
                                    it.projectID,
                                    it.projectName,
                                    it.status,
                                    it.taskCount,
                                    it.departmentID,
                                    it.color,
                                    it.icon,
                                    it.countTask,
                                    it.beforeDoneFinishDate,
                                    it.doneFinishDate,
                                    it.doneOutOfDate,
                                    it.totalDone,
                                    it.waitApproval,
                                    it.notDone,
                                    it.outDate
                                )
                            )
                        }
                        listData.add(BottomRadiusObject())
                    }
                }

            }
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Rebuilds company mode as the header, a company-name row from the cached "COMPANY_NAME", and
     * one summary row. The summary takes every count from the first element only and is tagged
     * SETTING_BY_COMPANY, so a tap on it opens the tenant task list.
     */
    override fun getReportStatusTaskGroupByCompanySuccess(listDataReport: ArrayList<ListProjectEntity>?) {
        try {
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflLoadingReport).visibility = GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.swpContentReport).isRefreshing = false
            listData.clear()
            listData.add(HeaderObject())
            if (listDataReport.isNullOrEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.rlNoDataReport).visibility = VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rlNoDataReport).visibility = GONE
                listData.add(
                    ReportTaskHeaderObject(
                        AppPreferences.getString("COMPANY_NAME"),
                        false
                    )
                )
                listData.add(
                    ListProjectEntity(
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        listDataReport.first().countTask,
                        listDataReport.first().beforeDoneFinishDate,
                        listDataReport.first().doneFinishDate,
                        listDataReport.first().doneOutOfDate,
                        listDataReport.first().totalDone,
                        listDataReport.first().waitApproval,
                        listDataReport.first().notDone,
                        listDataReport.first().outDate,
                        false,
                        null,
                        EnumSettingOption.SETTING_BY_COMPANY.typeSetting
                    )
                )
                listData.add(BottomRadiusObject())
            }
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Rebuilds department mode after sorting with ReportTaskCountDescendingComparator when there
     * is more than one entry. Each department adds three rows: a name row, a summary tagged
     * SETTING_BY_DEPARTMENT that carries its departmentID, and a rounded bottom. For example,
     * three departments give ten rows including the header.
     */
    override fun getReportStatusTaskGroupByDepartmentSuccess(listDataReport: ArrayList<ListProjectEntity>?) {
        try {
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflLoadingReport).visibility = GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.swpContentReport).isRefreshing =
                false
            listData.clear()
            listData.add(HeaderObject())
            if (listDataReport.isNullOrEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.rlNoDataReport).visibility = VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rlNoDataReport).visibility = GONE
                if(listDataReport.size>1){
                    listDataReport.sortWith(ReportTaskCountDescendingComparator())
                }
                for (entity in listDataReport) {
                    listData.add(
                        ReportTaskHeaderObject(
                            entity.departmentName,
                            false
                        )
                    )
                    listData.add(
                        ListProjectEntity(
                            null,
                            null,
                            null,
                            null,
                            entity.departmentID,
                            null,
                            null,
                            entity.countTask,
                            entity.beforeDoneFinishDate,
                            entity.doneFinishDate,
                            entity.doneOutOfDate,
                            entity.totalDone,
                            entity.waitApproval,
                            entity.notDone,
                            entity.outDate,
                            false,
                            null,
                            EnumSettingOption.SETTING_BY_DEPARTMENT.typeSetting
                        )
                    )
                    listData.add(BottomRadiusObject())
                }
            }
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Updates one existing project row in place. It takes the first project of the first report,
     * finds the ListProjectEntity row with the same projectID, copies six status counts, and
     * redraws only that row. If no row matches, first throws, the handler catches it, and the list
     * stays as it was.
     */
    override fun getReportWithProjectID(response: ArrayList<ReportEntity>?) {
        try {
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflLoadingReport).visibility = GONE
            if (!response.isNullOrEmpty()) {
                val temp = response[0].listProject?.get(0)
                val taskProject = listData.first {
                    it is ListProjectEntity &&
                            it.projectID == temp?.projectID
                } as ListProjectEntity
                taskProject.outDate = temp?.outDate
                taskProject.notDone = temp?.notDone
                taskProject.waitApproval = temp?.waitApproval
                taskProject.doneOutOfDate = temp?.doneOutOfDate
                taskProject.doneFinishDate = temp?.doneFinishDate
                taskProject.beforeDoneFinishDate = temp?.beforeDoneFinishDate
                val position = listData.indexOf(taskProject)
                adapter?.notifyItemChanged(position)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Resets the ID builder and re-reads the cached IDs first, so that refreshData loads with the
     * newest value.
     */
    override fun getUserInformationSuccess() {
        try {
            getListProjectID()
            refreshData()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Registers for EventBus and reads the cached IDs. The default label and range are set before
     * initRcv, because initRcv copies the label and later loaders read the lateinit range.
     */
    override fun initView(view: View) {
        try {
            mActivity.window.statusBarColor = Color.WHITE
            EventBus.getDefault().register(this)
            getListProjectID()
            titleTaskByDate = getString(R.string.last_7_days)
            DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_7_DAYS) { timeStart, timeEnd ->
                startDateTime = timeStart
                endDateTime = timeEnd
            }
            initRcv()
            setRefreshData()
            getDataByCacheSettingLast()
            val settingLast = AppPreferences.getString("CACHE_OPTION_LAST_SETTING")
            // In by-project mode or with an unset mode, getListReportData is called here again
            // after the call made through getDataByCacheSettingLast.
            if (settingLast != EnumSettingOption.SETTING_BY_DEPARTMENT.typeSetting &&
                settingLast != EnumSettingOption.SETTING_BY_COMPANY.typeSetting) {
                getListReportData(startDateTime, endDateTime, this.mBuilderProjectID,true)
            }
            showShimmer()
            initEvents()
            // Runs last because it needs mHeaderViewBinder from initRcv.
            checkSetVisibleIconFilter()

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Unregistering pairs with the register call in initView, so events stop before the view is
     * gone and requireView would throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Set view when send api error
     */
    override fun onFailed() {
        // On a failed call the screen shows the same state as an empty response: only the header
        // row and the empty view, with the spinner and shimmer stopped.
        try {
            listData.clear()
            listData.add(HeaderObject())
            adapter?.notifyDataSetChanged()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swpContentReport).isRefreshing =
                false
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflLoadingReport).visibility = GONE
            requireView().findViewById<RelativeLayout>(R.id.rlNoDataReport).visibility = VISIBLE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Event Bus callback khi nhận ReportDetailEvent
     */
    @Subscribe
    fun onReportDetailEvent(event: ReportDetailEvent) {
        // Only redraws the current rows; no data is requested again.
        try {
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    @Subscribe
    fun onSettingReportEvent(event: SettingReportEvent) {
        // Clears the rows and shows loading, then reloads for the newly cached mode. The filter
        // icon is checked again because the setting change may have changed its flag.
        try {
            listData.clear()
            adapter?.notifyDataSetChanged()
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflLoadingReport).visibility =
                VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rlNoDataReport).visibility = GONE
            onRefreshDataByTypeSetting()
            checkSetVisibleIconFilter()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
