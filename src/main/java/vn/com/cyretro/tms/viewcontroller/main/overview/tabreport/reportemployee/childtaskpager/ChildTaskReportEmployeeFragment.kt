/*
 * Shows one user's report for one tab as a list of projects, each holding its tasks, fetched
 * through the presenter with a date range and project filter read from a cached JSON preference.
 * initView sets up the RecyclerView, resolves the range and builds the project ID string, then
 * calls refreshData. onSuccessTaskReportByUserID fills listProject, which is the same list the
 * MultiTypeAdapter displays. Paging results go to onSuccessTaskReportByUserIDPaging and are
 * appended to the project whose ID equals projectID. Task actions open the task detail screen or
 * run permission-checked edit actions, and the "more" bottom sheet's callback reloads everything.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.childtaskpager

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_child_task_in_report.*
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EReportEmployeeTab
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter
import vn.com.cyretro.tms.entity.overview.reportemployee.CacheFilterReportEmployee
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeParam
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.utils.TimeFilterEnum
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.ListTaskTodayAdapter
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportemployee.LoadMoreTaskReportBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.adapter.ProjectSumTaskViewHolder
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

class ChildTaskReportEmployeeFragment : BaseFragment<ChildTaskReportEmployeePresenter>(), IChildTaskReportEmployeeContact.IChildTaskReportEmployeeView {

    companion object {
        /**
         * Stores the tab and user ID in the arguments, where either may be null; the getters below
         * read them back from the arguments on each access, so the values survive fragment
         * recreation.
         */
        fun newInstance(eReportEmployeeTab: EReportEmployeeTab?, userId: String?): ChildTaskReportEmployeeFragment {
            val reportEmployeeFragment = ChildTaskReportEmployeeFragment()
            reportEmployeeFragment.arguments = Bundle().apply {
                putSerializable("eReportEmployeeTab", eReportEmployeeTab)
                putString("userId", userId)
            }
            return reportEmployeeFragment
        }
    }

    /**
     * Recomputed on every read and null when there are no arguments or the key is missing; its
     * type is sent as the tab filter in each request.
     */
    private val eReportEmployeeTab: EReportEmployeeTab? get() = arguments?.getSerializable("eReportEmployeeTab") as EReportEmployeeTab?
    val PAGE_SIZE = 10
    var loadmore = false
    val adapter = MultiTypeAdapter()
    /**
     * Passed to the adapter as its items in initRecyclerView, so clearing or adding here changes
     * what is shown once notifyDataSetChanged runs.
     */
    var listProject = arrayListOf<Project>()
    val userId: String? get() = arguments?.getString("userId")
    var startDateTime: Calendar? = null
    var endDateTime: Calendar? = null
    private var listProjectIDString: String? = null
    private var cacheFilterReport: CacheFilterReportEmployee? = null
    /**
     * Stays LAST_7_DAYS when the cache is missing, holds CUSTOM or holds a value with no branch in
     * initView.
     */
    private var filterReportEmployee: TimeFilterEnum = TimeFilterEnum.LAST_7_DAYS
    /**
     * The paging callback updates only the project whose projectID equals this value.
     */
    var projectID: Int? = null


    /**
     * Shared by every project row through ProjectSumTaskViewHolder, so these handlers receive
     * clicks on tasks inside any project.
     */
    private val taskTodayListener = object : ListTaskTodayAdapter.ItemListener {

        override fun onClickItem(entity: TaskDetailEntity?) {
            super.onClickItem(entity)
            // Opens TaskDetailFragment in a standalone activity; the task ID is null when the
            // entity is null.
            AloneFragmentActivity.with(requireContext())
                .parameters(TaskDetailFragment.newBundle(entity?.taskID, null))
                .start(TaskDetailFragment::class.java)
        }

        override fun onChangeAssignee(entity: TaskDetailEntity) {
            try {
                // The action object receives both the entity and this fragment and is handed to
                // the permission check rather than run directly.
                TaskBusiness.getHasEditPermission(entity, mActivity, ChangeAssigneeAction(entity, this@ChildTaskReportEmployeeFragment))
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        override fun onChangeEndTime(entity: TaskDetailEntity) {
            TaskBusiness.getHasEditPermission(entity, mActivity, ChangeEndTimeAction(entity, this@ChildTaskReportEmployeeFragment))
        }

        override fun onDoneTask(entity: TaskDetailEntity) {
            try {
                TaskBusiness.getHasEditPermission(entity, mActivity, FinishTaskAction(entity, this@ChildTaskReportEmployeeFragment))
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

    }

    override fun initView(view: View) {
        try {
            initRecyclerView()
            // A missing preference leaves cacheFilterReport null, so every cached field below
            // resolves to null and the defaults apply.
            val cacheFilterReport = AppPreferences.getString("CACHE_FILTER_REPORT_EMPLOYEE_1")
            this.cacheFilterReport = cacheFilterReport?.let { MISACommon.convertJsonToObject(it, CacheFilterReportEmployee::class.java) }
            // Maps the cached filter onto the enum DateTimeUtil understands; CUSTOM and null fall
            // into the empty else and keep the current value.
            when (this.cacheFilterReport?.mEnumTimeFilter) {
                EnumTimeFilter.LAST_7_DAYS -> filterReportEmployee = TimeFilterEnum.LAST_7_DAYS
                EnumTimeFilter.LAST_30_DAYS -> filterReportEmployee = TimeFilterEnum.LAST_30_DAYS
                EnumTimeFilter.THIS_WEEK -> filterReportEmployee = TimeFilterEnum.THIS_WEEK
                EnumTimeFilter.THIS_MONTH -> filterReportEmployee = TimeFilterEnum.THIS_MONTH
                EnumTimeFilter.THIS_YEAR -> filterReportEmployee = TimeFilterEnum.THIS_YEAR
                else -> {}
            }
            // A custom range uses the cached dates and falls back to the current time for any
            // missing end; every other filter gets its range from DateTimeUtil through the
            // callback.
            if (this.cacheFilterReport?.mEnumTimeFilter == EnumTimeFilter.CUSTOM) {
                startDateTime = this.cacheFilterReport?.startDate ?: Calendar.getInstance()
                endDateTime = this.cacheFilterReport?.endDate ?: Calendar.getInstance()
            } else {
                DateTimeUtil.getTimeFilterByEnum(filterReportEmployee){ fromDate, toDate ->
                    startDateTime = fromDate
                    endDateTime = toDate
                }
            }
            // Joins the cached IDs with a trailing separator, so IDs 3 and 7 become "3;7;"; no
            // cache or a null list gives an empty string.
            val listProjectID = StringBuilder()
            this.cacheFilterReport?.listProjectID?.forEach {
                listProjectID.append(it).append(";")
            }
            listProjectIDString = listProjectID.toString()
            // Hides this text view before the first load; the no-data state after a load is shown
            // through rlNoData in hideNoData.
            txtNoDataChildTaskReport.gone()
            initListener()
            refreshData()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * refresh data
     */
    internal fun refreshData() {
        try {
            // Clearing first matters because the success callback appends with addAll; without it,
            // every refresh would duplicate the projects.
            listProject.clear()
            adapter.notifyDataSetChanged()
            // Start and end are formatted with the same pattern, and a null Calendar is passed to
            // the converter as a null Date.
            mPresenter.getTaskReportByUserID(ReportEmployeeParam(
                listProjectIDString,
                DateTimeUtil.convertDateToString(startDateTime?.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"),
                userId, cacheFilterReport?.eReportEmployeeOverview?.value,
                eReportEmployeeTab?.type, null, null, null,
                DateTimeUtil.convertDateToString(endDateTime?.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
            ))
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * init listener
     */
    private fun initListener() {
        try {
            // Pull-to-refresh reloads the whole list; hideNoData turns the spinner off once a
            // result arrives.
            swpChildTaskInReport.setOnRefreshListener {
                refreshData()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * init recyclerview
     */
    private fun initRecyclerView() {
        try {
            val layoutManager = LinearLayoutManager(context)
            rcvListTaskInReport.layoutManager = layoutManager
            // The lambda receives a project and opens the bottom sheet for it with the current
            // range, cached filter, tab and a one-item list holding that project; its callback
            // runs refreshData.
            adapter.register(Project::class.java, ProjectSumTaskViewHolder(parentFragmentManager, false, taskTodayListener) {
                LoadMoreTaskReportBottomSheet(startDateTime,
                    endDateTime,
                    it.projectID,
                    userId,
                    cacheFilterReport,
                    eReportEmployeeTab,
                    arrayListOf(it),
                    mActivity) {
                    refreshData()
                }.show(parentFragmentManager, null)
            })
            adapter.items = listProject
            rcvListTaskInReport.adapter = adapter
            rcvListTaskInReport.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Swipe-to-refresh stays enabled only while the first attached child's top is
                    // at or below the list's top edge. An empty list counts as being at the top,
                    // so a refresh is still possible.
                    val topRowVerticalPosition = if (recyclerView.childCount == 0) 0 else recyclerView.getChildAt(0).top
                    swpChildTaskInReport.isEnabled = topRowVerticalPosition >= 0
                }
            })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onSuccessTaskReportByUserID(response: ArrayList<Project>?) {
        try {
            response?.let { project ->
                project.forEach {
                    // Marks projects with more than three tasks: 4 tasks gives true, 3 gives
                    // false, and null tasks count as 0.
                    it.isMore = it.tasks?.size ?: 0 > 3
                }
            }
            response?.let { listResponse ->
                listProject.addAll(listResponse.filter {
                    return@filter it.tasks?.isNotEmpty() ?: false
                })
            }
            adapter.notifyDataSetChanged()
            // An empty result shows the no-data layout instead of the list.
            hideNoData(listProject.size > 0)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onSuccessTaskReportByUserIDPaging(response: ArrayList<TaskDetailEntity>?) {
        try {
            listProject.forEach {
                if (it.projectID == projectID) {
                    // A full page of 10 or more tasks keeps isMore true, while a page of 7 turns
                    // it off, and so does a null response. New tasks are appended only if the
                    // project's tasks list is not null.
                    it.isMore = response?.size ?: 0 >= 10
                    response?.let { listTaskDetail -> it.tasks?.addAll(listTaskDetail) }
                    adapter.notifyDataSetChanged()
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Hands the presenter this view and the base fragment's compositeDisposable for its
     * subscriptions.
     */
    override fun getPresenter() = ChildTaskReportEmployeePresenter(this, compositeDisposable)

    override fun getLayoutId() = R.layout.fragment_child_task_in_report

    /**
     * hide no data
     * @param isHide
     */
    private fun hideNoData(isHide: Boolean = true) {
        try {
            // Stops the refresh spinner on every call. isHide true shows the list and hides
            // rlNoData; false does the reverse.
            swpChildTaskInReport.isRefreshing = false
            if (isHide) {
                rcvListTaskInReport.visible()
                rlNoData.gone()
            } else {
                rcvListTaskInReport.gone()
                rlNoData.visible()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


}
