/*
 * Builds a project's report screen as one RecyclerView of four cards: task counts, an Eisenhower
 * matrix, tasks by date, and task totals by user. initView restores the project and seeds two
 * separate date ranges to the last seven days. It then builds the adapter and calls getData, which
 * sends the presenter requests. Each onSuccess callback writes its result into the card at a fixed
 * index of adapter.reportList and refreshes it. The by-user card depends on mReportType, which the
 * option menu changes and which both the request path and the response handlers read. Clicks in
 * the adapter open a period bottom sheet or start ListTaskInReportActivity.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.report

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import de.greenrobot.event.Subscribe
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_project_report.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumEmployeeReport
import vn.com.cyretro.tms.entity.enums.EnumScreenType
import vn.com.cyretro.tms.entity.project.EisenhowerItem
import vn.com.cyretro.tms.entity.project.ParamReportTaskUserByDate
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.ReportProjectTaskCount
import vn.com.cyretro.tms.entity.reportproject.DataReportSumByTaskByUser
import vn.com.cyretro.tms.entity.reportproject.DataReportTaskUserByDate
import vn.com.cyretro.tms.entity.reportproject.EType
import vn.com.cyretro.tms.entity.reportproject.EmployeeReportParam
import vn.com.cyretro.tms.entity.reportproject.ReportProjectEntity
import vn.com.cyretro.tms.eventbus.ReloadDeleteKanban
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.utils.TimeFilterEnum
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter.ReportProjectAdapter
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.report.filter.SettingDateReportBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.report.ListTaskInReportActivity

/**
 * Serves as the view of the report contract and owns the adapter. Every result callback assumes
 * initRecyclerView has already filled adapter.reportList.
 */
class ProjectReportFragment : BaseFragment<IProjectReportContract.IProjectReportPresenter>(),
    IProjectReportContract.IProjectReportView {
    /**
     * Created in initRecyclerView and read by every onSuccess handler. A response handled before
     * that would throw UninitializedPropertyAccessException, which each handler catches.
     */
    lateinit var adapter: ReportProjectAdapter
    /**
     * Set directly by newInstance, or restored from the JSON argument in initView. Its projectID
     * is sent as 0 when null.
     */
    lateinit var project: Project
    /**
     * Selects the by-user report variant. The values 1 to 4 written in onChooseOptionReport are
     * compared with EnumEmployeeReport types in getData, the refresh listener and
     * onSuccessReportSumTaskByUser, so they must stay in step with that enum. It starts at 3, the
     * value the menu assigns for its first option.
     */
    internal var mReportType: Int = 3
    /**
     * Range for the tasks-by-date card, kept apart from the by-user range below. getData formats
     * this pair for getReportTaskUserByDate.
     */
    lateinit var startDateTime: Calendar
    lateinit var endDateTime: Calendar
    /**
     * Range for the by-user card and for the FROM_DATE and TO_DATE extras sent when a user row is
     * clicked.
     */
    lateinit var startDateUser: Calendar
    lateinit var endDateUser: Calendar
    /**
     * Last range formatted by getDataReport(title, ...). Each call overwrites it with whichever
     * Calendar pair isReportUser selects.
     */
    lateinit var startDate: String
    lateinit var endDate: String
    /**
     * Titles handed to the adapter and to the period bottom sheets. initView sets both to the
     * last-7-days string, which matches the initial ranges.
     */
    lateinit var titleTaskByDate: String
    lateinit var titleTaskByUser: String
    /**
     * Positions of the cards in adapter.reportList: task count 0, Eisenhower 1, by date 2, by user
     * 3. They must match the add order in initRecyclerView.
     */
    private var indexReportTaskCount: Int = 0
    internal var indexReportTaskByDate = 2
    internal var indexReportTaskByUser = 3
    private var indexEisenhower: Int = 1

    companion object {
        const val FROM_DATE = "FROM_DATE"
        const val TO_DATE = "TO_DATE"
        /**
         * Keeps the project in the field for immediate use and as JSON in the arguments. A
         * fragment recreated by the system comes back through its no-arg constructor with only its
         * arguments restored, and initView reads the JSON in that case.
         */
        fun newInstance(project: Project): ProjectReportFragment {
            val fragment = ProjectReportFragment()
            fragment.project = project
            fragment.arguments = Bundle().apply { putString("project", MISACommon.convertObjectToJson(project)) }
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_project_report
    }

    override fun initView(view: View) {
        try {
            // isInitialized is false when this instance was not set up by newInstance, for example
            // after recreation. requireArguments throws if no arguments exist, and that exception
            // ends up in the catch below.
            if (!::project.isInitialized) project = MISACommon.convertJsonToObject(requireArguments().getString("project"), Project::class.java)
            // The titles must be set before initRecyclerView, because that method copies them into
            // the adapter.
            titleTaskByDate = getString(R.string.last_7_days)
            titleTaskByUser = getString(R.string.last_7_days)
            initRecyclerView()
            // Seeds both the by-user and by-date Calendar pairs with the last seven days before
            // getData reads them. Without this step, getData would hit unset lateinit fields.
            TimeFilterEnum.LAST_7_DAYS.apply {
                DateTimeUtil.getTimeFilterByEnum(this) { startDate, endDate ->
                    startDateUser = startDate
                    endDateUser = endDate
                }
                DateTimeUtil.getTimeFilterByEnum(this) { startDate, endDate ->
                    startDateTime = startDate
                    endDateTime = endDate
                }
            }
            getData()

            // Pull-to-refresh hides the spinner at once instead of waiting for responses. In
            // delayed-work mode only the by-user card is reloaded; otherwise getData reloads every
            // card.
            swSwipeRefreshLayout.setOnRefreshListener {
                swSwipeRefreshLayout.isRefreshing = false
                if (mReportType == EnumEmployeeReport.REPORT_AMOUNT_OF_WORK_DELAYED.type) {
                    getEmployeeReportWorkDelayed()
                } else {
                    getData()
                }
            }
        } catch (e: Exception) {
            // Any failure during setup goes only to handleException, which can leave the screen
            // partly built.
            MISACommon.handleException(e)
        }
    }


    /**
     * Reloads every card when a task detail changes, using the ranges and mReportType selected at
     * that moment.
     */
    @Subscribe
    fun onChangeUpdateTaskDetail(event: TaskDetailUpdateEvent) {
        try {
            getData()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * hàm khởi tạo recyclerview
     *
     */
    private fun initRecyclerView() {
        // Each card starts as a ReportProjectEntity with its EType and three empty lists. The
        // matching response handler fills in its field later.
        try {
            val reportTask = ReportProjectEntity(
                EType.PROJECT_TASK_COUNT.value,
                arrayListOf(),
                arrayListOf(),
                arrayListOf()
            )

            val reportSumtaskByUser =
                ReportProjectEntity(
                    EType.REPORT_SUM_TASK_BY_USER.value,
                    arrayListOf(),
                    arrayListOf(),
                    arrayListOf()
                )

            val reportTaskByDate =
                ReportProjectEntity(
                    EType.REPORT_TASK_USER_BY_DATE.value,
                    arrayListOf(),
                    arrayListOf(),
                    arrayListOf()
                )

            val reportEisenhower =
                ReportProjectEntity(
                    EType.REPORT_EISENHOWER.value,
                    arrayListOf(),
                    arrayListOf(),
                    arrayListOf(),
                )

            rcvDataReport.layoutManager = LinearLayoutManager(context)
            rcvDataReport.setHasFixedSize(true)
            // Handles a row click in the by-user card. startDateUser and endDateUser are read at
            // click time, so the list screen receives the by-user period selected at that moment,
            // not the one from setup.
            adapter = ReportProjectAdapter(getMActivity()) { assigneeId, taskSelected, reportTypeByUser ->

                val intent = Intent(context, ListTaskInReportActivity::class.java)
                intent.putExtra(
                    "INTENT_SCREEN_TYPE",
                    EnumScreenType.ScreenTaskByEmployee.screenType
                )
                intent.putExtra("ASSIGNEEID", assigneeId)
                intent.putExtra("PROJECT_ID", project.projectID)
                intent.putExtra("TASK_SELECTED", taskSelected)
                intent.putExtra("REPORT_TYPE_BY_USER", reportTypeByUser)
                intent.putExtra(
                    FROM_DATE,
                    DateTimeUtil.convertServerTime(
                        startDateUser.time,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                    )
                )
                intent.putExtra(
                    TO_DATE,
                    DateTimeUtil.convertServerTime(
                        endDateUser.time,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                    )
                )

                startActivity(intent)
            }

            // Sends the same value as both TASK_SELECTED and IMPORTANCE. Unlike the by-user click,
            // it adds no assignee or date extras.
            adapter.callbackEisenhower = {
                val intent = Intent(context, ListTaskInReportActivity::class.java)
                intent.putExtra(
                    "INTENT_SCREEN_TYPE",
                    EnumScreenType.ScreenEisenhower.screenType
                )
                intent.putExtra("PROJECT_ID", project.projectID)
                intent.putExtra("TASK_SELECTED", it)
                intent.putExtra("IMPORTANCE", it)
                startActivity(intent)
            }

            adapter.project = (project)
            adapter.titleTaskByDate = (titleTaskByDate)
            adapter.titleTaskByUser = (titleTaskByUser)
            // The adapter width is the screen width minus the _90sdp dimension. For example, a
            // 1080 px screen with _90sdp at 270 px gives 810.
            adapter.width = (
                MISACommon.getScreenWidth(getMActivity()) -
                        resources.getDimensionPixelOffset(R.dimen._90sdp)
            )
            // The add order fixes the card positions that the index fields rely on. Reordering
            // these lines requires changing those fields to match.
            adapter.reportList.add(reportTask)
            adapter.reportList.add(reportEisenhower)
            adapter.reportList.add(reportTaskByDate)
            adapter.reportList.add(reportSumtaskByUser)
            // Opens the period picker for the tasks-by-date card. The chosen item goes to a
            // DatePeriodSelectHandler built with this fragment.
            adapter.onClickDateTime = (object : ReportProjectAdapter.OnClickDateTime {
                override fun onClickDateTime() {
                    try {
                        val bottomSheet = SettingDateReportBottomSheet()
                        bottomSheet.title = titleTaskByDate
                        bottomSheet.onClickItem = (DatePeriodSelectHandler(this@ProjectReportFragment))
                        // fragmentManager is null when the fragment is not attached, and the
                        // resulting exception is caught below.
                        bottomSheet.show(fragmentManager!!)
                    } catch (ex: Exception) {
                        MISACommon.handleException(ex)
                    }
                }
            })
            adapter.onClickUser = (object : ReportProjectAdapter.OnClickUser {
                // Maps the menu position to a request and a mReportType value: 0 is done and not
                // done (3), 1 is done (2), 2 is not done (1), and 3 is delayed (4). getData later
                // passes mReportType as the status type to getEmployeeReportStatusByUser, so the
                // stored value also serves as the request type on reloads.
                override fun onChooseOptionReport(type: Int) {
                    try {
                        when (type) {
                            0 -> {
                                getEmployeeReportStatusByUser(
                                    EnumEmployeeReport.REPORT_DONE_AND_NOT_DONE.type
                                )
                                mReportType = 3
                                adapter.mSelectedReport = (mReportType)
                            }

                            1 -> {
                                getEmployeeReportStatusByUser(
                                    EnumEmployeeReport.REPORT_DONE.type
                                )
                                mReportType = 2
                                adapter.mSelectedReport = (mReportType)
                            }

                            2 -> {
                                getEmployeeReportStatusByUser(
                                    EnumEmployeeReport.REPORT_NOT_DONE.type
                                )
                                mReportType = 1
                                adapter.mSelectedReport = (mReportType)
                            }

                            3 -> {
                                getEmployeeReportWorkDelayed()
                                mReportType = 4
                                adapter.mSelectedReport = (mReportType)
                            }
                        }
                    } catch (ex: Exception) {
                        MISACommon.handleException(ex)
                    }
                }

                // Opens the period sheet for the by-user card; the choice goes to
                // UserPeriodSelectHandler with this fragment.
                override fun onClickUser() {
                    val bottomSheet = SettingDateReportBottomSheet()
                    bottomSheet.title = titleTaskByUser
                    bottomSheet.onClickItem = (UserPeriodSelectHandler(this@ProjectReportFragment))
                    bottomSheet.show(fragmentManager!!)
                }
            })
            // The adapter is attached only after all cards and callbacks are in place.
            rcvDataReport.adapter = adapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * @Subscribe : bắt sự kiện ReloadDeleteKanban và tải lại dữ liệu báo cáo
     * @param reload : ReloadDeleteKanban
     */
    @Subscribe
    fun ReloadDeleteKanban(reload: ReloadDeleteKanban) {
        getData()
    }

    /**
     * Sends every report request for the current state. The by-date card uses startDateTime and
     * endDateTime. Task count, average progress and Eisenhower need only the project id, which is
     * 0 when null. All date strings are built before any call, so a null from convertDateToString
     * triggers !! and the catch, and then no request is sent.
     */
    fun getData() {
        try {
            val startDate = DateTimeUtil.convertDateToString(
                startDateUser.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
            )!!
            val endDate =
                DateTimeUtil.convertDateToString(
                    endDateUser.time,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )!!
            val param = ParamReportTaskUserByDate(
                project.projectID ?: 0, startDate, endDate
            )
            val startDateByTime =
                DateTimeUtil.convertDateToString(
                    startDateTime.time,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )!!
            val endDateByTime =
                DateTimeUtil.convertDateToString(
                    endDateTime.time,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )!!
            val paramByTime = ParamReportTaskUserByDate(
                project.projectID ?: 0, startDateByTime, endDateByTime
            )
            mPresenter.getProjectTaskCount(project.projectID ?: 0)
            mPresenter.getReportTaskUserByDate(paramByTime)
            mPresenter.getAvgProcessProject(project.projectID ?: 0)
            mPresenter.getEisenhower(project.projectID ?: 0)
            // Delayed mode builds its own request. Any other mReportType value is sent as the
            // status type for the by-user range.
            if (mReportType == EnumEmployeeReport.REPORT_AMOUNT_OF_WORK_DELAYED.type) {
                getEmployeeReportWorkDelayed()
            } else {
                getEmployeeReportStatusByUser(mReportType)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getPresenter(): ProjectReportPresenter {
        // Each call creates a new presenter that shares the base fragment's compositeDisposable.
        return ProjectReportPresenter(this, compositeDisposable)
    }

    /**
     * sự kiện onFail khi call api bị lỗi
     * @param error : nội dung lỗi
     */
    override fun onFail(error: String?) {
        // A null message is ignored; any other message is shown as a short error toast.
        error?.let {
            try {
                MISACommon.showToastError(getMActivity(), it, Toast.LENGTH_SHORT)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    /**
     * Reloads one card with an already formatted range and does not store the dates in any field.
     * When isReportUser is true and delayed mode is on, the passed dates are ignored and
     * startDateUser and endDateUser are used instead. Otherwise type, which may be null, goes into
     * EmployeeReportParam.
     */
    fun getDataReport(startDate: String, endDate: String, isReportUser: Boolean, type: Int? = null) {
        try {
            val param = ParamReportTaskUserByDate(project.projectID ?: 0, startDate, endDate)
            val employeeParam = EmployeeReportParam(type, project.projectID ?: 0, startDate, endDate)
            if (isReportUser) {
                if (mReportType == EnumEmployeeReport.REPORT_AMOUNT_OF_WORK_DELAYED.type) {
                    getEmployeeReportWorkDelayed()
                } else {
                    mPresenter.getEmployeeReportByTaskStatus(employeeParam)
                }
            } else {
                mPresenter.getReportTaskUserByDate(param)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Resolves a period key to a range, stores it and reloads one card. A title outside the eight
     * keys matches no branch, so the Calendars keep their current values and the card reloads with
     * them. For example, "LAST_MONTH" with isReportUser true passes last month's bounds to
     * DateRangeSetterG, then formats startDateUser and endDateUser into startDate and endDate and
     * sends them.
     */
    fun getDataReport(title: String, isReportUser: Boolean, type: Int? = null) {
        try {
            when (title) {
                "THIS_WEEK" -> {
                    // Each branch hands the computed range to its own DateRangeSetter, built with
                    // isReportUser and this fragment. The code below then reads the Calendar pair
                    // that isReportUser selects.
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.THIS_WEEK) { fromDate, toDate ->
                        DateRangeSetterC(isReportUser, this).invoke(fromDate, toDate)
                    }
                }

                "LAST_7_DAYS" -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_7_DAYS) { fromDate, toDate ->
                        DateRangeSetterA(isReportUser, this).invoke(fromDate, toDate)
                    }
                }

                "THIS_MONTH" -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.THIS_MONTH) { fromDate, toDate ->
                        DateRangeSetterF(isReportUser, this).invoke(fromDate, toDate)
                    }
                }

                "LAST_30_DAYS" -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_30_DAYS) { fromDate, toDate ->
                        DateRangeSetterB(isReportUser, this).invoke(fromDate, toDate)
                    }
                }

                "LAST_WEEK" -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_WEEK) { fromDate, toDate ->
                        DateRangeSetterD(isReportUser, this).invoke(fromDate, toDate)
                    }
                }

                "LAST_MONTH" -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_MONTH) { fromDate, toDate ->
                        DateRangeSetterG(isReportUser, this).invoke(fromDate, toDate)
                    }
                }

                "NEXT_WEEK" -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.NEXT_WEEK) { fromDate, toDate ->
                        DateRangeSetterE(isReportUser, this).invoke(fromDate, toDate)
                    }
                }

                "NEXT_MONTH" -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.NEXT_MONTH) { fromDate, toDate ->
                        DateRangeSetterH(isReportUser, this).invoke(fromDate, toDate)
                    }
                }
            }

            // Formats the range of the card being reloaded and keeps the result in the startDate
            // and endDate fields.
            if (isReportUser) {
                startDate =
                    DateTimeUtil.convertDateToString(
                        startDateUser.time,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                    )!!
                endDate =
                    DateTimeUtil.convertDateToString(
                        endDateUser.time,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                    )!!
            } else {
                startDate = DateTimeUtil.convertDateToString(
                    startDateTime.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )!!
                endDate =
                    DateTimeUtil.convertDateToString(
                        endDateTime.time,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                    )!!
            }
            val param = ParamReportTaskUserByDate(project.projectID ?: 0, startDate, endDate)
            val employeeParam = EmployeeReportParam(type, project.projectID ?: 0, startDate, endDate)
            // Uses the same dispatch as the string overload. Delayed mode rebuilds its request
            // from the user range, so employeeParam is used only for status reports.
            if (isReportUser) {
                if (mReportType == EnumEmployeeReport.REPORT_AMOUNT_OF_WORK_DELAYED.type) {
                    getEmployeeReportWorkDelayed()
                } else {
                    mPresenter.getEmployeeReportByTaskStatus(employeeParam)
                }
            } else {
                mPresenter.getReportTaskUserByDate(param)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * lấy báo cáo nhân viên theo trạng thái công việc trong khoảng thời gian đã chọn
     * @param type : loại báo cáo
     */
    private fun getEmployeeReportStatusByUser(type: Int) {
        try {
            // Always uses the by-user range, and a null projectID is sent as 0.
            val projectId = project.projectID ?: 0
            val fromDate =
                DateTimeUtil.convertDateToString(
                    startDateUser.time,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )!!
            val toDate =
                DateTimeUtil.convertDateToString(
                    endDateUser.time,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )!!
            val request =
                EmployeeReportParam(
                    type, projectId, fromDate, toDate
                )
            mPresenter.getEmployeeReportByTaskStatus(request)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Requests the delayed-work report for the by-user range. The param's type is left null, and
     * the variant is chosen by calling getEmployeeReportWorkDelayed on the presenter.
     */
    private fun getEmployeeReportWorkDelayed() {
        try {
            val projectId = project.projectID ?: 0
            val fromDate =
                DateTimeUtil.convertDateToString(
                    startDateUser.time,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )!!
            val toDate =
                DateTimeUtil.convertDateToString(
                    endDateUser.time,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )!!
            val request =
                EmployeeReportParam(
                    null, projectId, fromDate, toDate
                )
            mPresenter.getEmployeeReportWorkDelayed(request)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onSuccessAvgProcessProject(response: Float?) {
        try {
            // The progress may be null and is stored as received. The whole list is then redrawn
            // rather than a single card.
            adapter.progress = (response)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onSuccessReportTaskCount(response: ArrayList<ArrayList<ReportProjectTaskCount>>) {
        try {
            // Fills card 0 and redraws only that item.
            val item = adapter.reportList[indexReportTaskCount]
            item.reportTaskCount = response
            adapter.notifyItemChanged(indexReportTaskCount)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Finds the largest value among the fields tied to the current mReportType and hands it to the
     * adapter as biggestNumberUser. Null rows are skipped and dropped from the stored list. The
     * maximum starts at 0, so an empty or null response gives 0. For example, in done-and-not-done
     * mode, rows (finish 4, unfinish 7) and (finish 2, unfinish 3) give 7.0. If no branch matches,
     * the maximum stays 0 and mSelectedReport is left as it was.
     */
    override fun onSuccessReportSumTaskByUser(response: List<DataReportSumByTaskByUser>?) {
        try {
            var biggestNumber: Double = 0.0
            if (mReportType == EnumEmployeeReport.REPORT_DONE_AND_NOT_DONE.type) {
                response?.forEach { data ->
                    data ?: return@forEach
                    if (data.unFinishDate > biggestNumber) {
                        biggestNumber = data.unFinishDate
                    }
                    if (data.finishDate > biggestNumber) {
                        biggestNumber = data.finishDate
                    }
                }
                adapter.mSelectedReport = (EnumEmployeeReport.REPORT_DONE_AND_NOT_DONE.type)
            } else if (mReportType == EnumEmployeeReport.REPORT_NOT_DONE.type) {
                response?.forEach { data ->
                    data ?: return@forEach
                    if (data.notDoneDate > biggestNumber) {
                        biggestNumber = data.notDoneDate
                    }
                    if (data.notDoneOutDate > biggestNumber) {
                        biggestNumber = data.notDoneOutDate
                    }
                }
                adapter.mSelectedReport = (EnumEmployeeReport.REPORT_NOT_DONE.type)
            } else if (mReportType == EnumEmployeeReport.REPORT_DONE.type) {
                response?.forEach { data ->
                    data ?: return@forEach
                    if (data.beforeDoneFinishDate > biggestNumber) {
                        biggestNumber = data.beforeDoneFinishDate
                    }
                    if (data.doneFinishDate > biggestNumber) {
                        biggestNumber = data.doneFinishDate
                    }
                    if (data.doneOutOfDate > biggestNumber) {
                        biggestNumber = data.doneOutOfDate
                    }
                }
                adapter.mSelectedReport = (EnumEmployeeReport.REPORT_DONE.type)
            }
            // The result goes into card 3, the same slot that getEmployeeReportWorkDelayedSuccess
            // writes. Whichever response is handled last decides what the card holds.
            val item = adapter.reportList[indexReportTaskByUser]
            item.reportSumByTaskByUser = (response?.filterNotNull() ?: arrayListOf())
            adapter.biggestNumberUser = (biggestNumber)
            adapter.notifyItemChanged(indexReportTaskByUser)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onSuccessReportTaskUserByDate(response: List<DataReportTaskUserByDate>?) {
        try {
            // Computes an integer maximum over total and finish across all rows, or 0 for an empty
            // or null response. For example, rows (total 5, finish 3) and (total 2, finish 6) give
            // 6. Unlike the other handlers, this one redraws the whole list.
            var biggestNumber = 0

            response?.forEach { data ->
                data ?: return@forEach
                if (data.total > biggestNumber) {
                    biggestNumber = data.total
                }
                if (data.finish > biggestNumber) {
                    biggestNumber = data.finish
                }
            }
            val item = adapter.reportList[indexReportTaskByDate]
            item.reportTaskUserByDate = (response?.filterNotNull() ?: arrayListOf())
            adapter.biggestNumberDate = (biggestNumber)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    override fun onSuccessEisenhower(response: List<EisenhowerItem>?) {
        try {
            (adapter.reportList[indexEisenhower]).reportEisenhower = (response ?: ArrayList())
            adapter.notifyItemChanged(indexEisenhower)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Works like onSuccessReportSumTaskByUser for the delayed-work report. The maximum is taken
     * over totalDelay and totalTaskNotDelay, and the adapter is switched to the delayed type
     * before card 3 is refreshed. For example, rows (delay 1, not delayed 8) and (delay 4, not
     * delayed 0) give 8.0.
     */
    override fun getEmployeeReportWorkDelayedSuccess(response: ArrayList<DataReportSumByTaskByUser>?) {
        try {
            var biggestNumber: Double = 0.toDouble()

            response?.forEach { data ->
                data ?: return@forEach
                if (data.totalDelay > biggestNumber) {
                    biggestNumber = data.totalDelay
                }
                if (data.totalTaskNotDelay > biggestNumber) {
                    biggestNumber = data.totalTaskNotDelay
                }
            }
            adapter.mSelectedReport = (EnumEmployeeReport.REPORT_AMOUNT_OF_WORK_DELAYED.type)
            val item = adapter.reportList[indexReportTaskByUser]
            item.reportSumByTaskByUser = (response?.filterNotNull() ?: arrayListOf())
            adapter.biggestNumberUser = (biggestNumber)
            adapter.notifyItemChanged(indexReportTaskByUser)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
