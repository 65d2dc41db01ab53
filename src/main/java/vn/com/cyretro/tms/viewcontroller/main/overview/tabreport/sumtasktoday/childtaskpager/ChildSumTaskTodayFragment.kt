/*
 * Shows today's task report for one ESumTaskToday category, grouped by project, with data fetched
 * through ChildSumTaskTodayPresenter. initView sets up the list, stores a last-7-days date window,
 * wires pull-to-refresh and starts the first load. refreshData empties listProject and asks the
 * presenter again, and the presenter's success and failure callbacks fill the list and switch
 * between the list and the no-data panel. Task row actions go through
 * TaskBusiness.getHasEditPermission with an action object that holds this fragment. A project's
 * extra action opens a bottom sheet whose callback reloads everything.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager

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
import vn.com.cyretro.tms.entity.overview.sumtasktoday.ESumTaskToday
import vn.com.cyretro.tms.entity.overview.sumtasktoday.SumTaskTodayParam
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.utils.TimeFilterEnum
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.ListTaskTodayAdapter
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportsumtask.LoadMoreReportSumTaskBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.adapter.ProjectSumTaskViewHolder
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

class ChildSumTaskTodayFragment(sumTaskEnum: ESumTaskToday = ESumTaskToday.TotalTaskAssign) :
    BaseFragment<ChildSumTaskTodayPresenter>(),
    IChildSumTaskTodayContact.IChildSumTaskTodayView {
    /**
     * The constructor value is kept in the arguments Bundle, and sumTaskEnum reads it back from
     * there on every access.
     */
    init { arguments = Bundle().apply { putSerializable("sumTaskEnum", sumTaskEnum) } }
    val sumTaskEnum: ESumTaskToday get() = requireArguments().getSerializable("sumTaskEnum") as ESumTaskToday
    /**
     * When a paging response has at least this many tasks, the project is marked as having more.
     * For example, 10 results set isMore to true and 9 set it to false.
     */
    val PAGE_SIZE: Int = 10
    /**
     * Set in initView from the LAST_7_DAYS filter and passed to the bottom sheet. It stays null
     * until that callback runs.
     */
    var startDateTime: Calendar? = null
    val adapter = MultiTypeAdapter()
    var listProject = arrayListOf<Project>()
    var endDateTime: Calendar? = null
    /**
     * Only the project whose projectID equals this value receives paged tasks. While it is null,
     * no project with a non-null id matches.
     */
    var projectID: Int? = null
    var loadmore = false

    private val taskTodayListener: ListTaskTodayAdapter.ItemListener = object : ListTaskTodayAdapter.ItemListener {
        override fun onDoneTask(entity: TaskDetailEntity) {
            try {
                // The action gets this fragment so it can report back after the permission check.
                TaskBusiness.getHasEditPermission(entity, mActivity, FinishTaskAction(entity, this@ChildSumTaskTodayFragment))
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun onChangeAssignee(entity: TaskDetailEntity) {
            try {
                TaskBusiness.getHasEditPermission(entity, mActivity, ChangeAssigneeAction(entity, this@ChildSumTaskTodayFragment))
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun onChangeEndTime(entity: TaskDetailEntity) {
            TaskBusiness.getHasEditPermission(entity, mActivity, ChangeEndTimeAction(entity, this@ChildSumTaskTodayFragment))
        }

        override fun onClickItem(entity: TaskDetailEntity?) {
            super.onClickItem(entity)
            // Opens task detail in its own activity, keyed by taskID. A null entity passes a null
            // id.
            AloneFragmentActivity.with(requireContext()).parameters(TaskDetailFragment.newBundle(entity?.taskID, null)).start(TaskDetailFragment::class.java)
        }
    }

    override fun onFail() {
        try {
            // After a failure, projects that were already loaded stay visible. The no-data panel
            // appears only when the list is empty.
            val isHasData = listProject.size > 0
            hideNoData(isHasData)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun hideNoData(isHide: Boolean = true) {
        try {
            // Runs in both branches, so every completed load or failure stops the pull-to-refresh
            // spinner.
            swpChildTaskInReport.isRefreshing = false
            if (isHide) {
                rcvListTaskInReport.visible()
                rlNoData.gone()
            } else {
                rcvListTaskInReport.gone()
                rlNoData.visible()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {
        try {
            swpChildTaskInReport.setOnRefreshListener {
                refreshData()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRecyclerView() {
        try {
            rcvListTaskInReport.layoutManager = LinearLayoutManager(context)
            // Project rows use ProjectSumTaskViewHolder. Its trailing lambda opens a bottom sheet
            // for that single project with the current date window, and the sheet's callback
            // reloads this list.
            adapter.register(
                Project::class.java,
                ProjectSumTaskViewHolder(parentFragmentManager, false,
                    taskTodayListener) { project ->
                    LoadMoreReportSumTaskBottomSheet(arrayListOf(project), sumTaskEnum, startDateTime, endDateTime, mActivity) {
                        refreshData()
                    }.show(parentFragmentManager, null)
                }
            )
            // The adapter gets listProject itself, not a copy. Later clear and addAll calls on
            // listProject change what is shown once notifyDataSetChanged runs.
            adapter.items = listProject
            rcvListTaskInReport.adapter = adapter
            rcvListTaskInReport.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Uses the top of the first visible child. If it sits at -40 after scrolling,
                    // swipe-to-refresh is disabled, and at 0 or with no children it is enabled, so
                    // a pull only refreshes from the very top.
                    val topRowVerticalPosition: Int = if (recyclerView.childCount == 0) {
                        0
                    } else {
                        recyclerView.getChildAt(0).top
                    }
                    swpChildTaskInReport.isEnabled = topRowVerticalPosition >= 0
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    fun refreshData() {
        try {
            // Results are appended in onSuccessTaskReportMyTask, so without this clear each
            // refresh would duplicate projects. Notifying right away empties the screen while the
            // request runs.
            listProject.clear()
            adapter.notifyDataSetChanged()
            // The request carries only the category name, not the date window.
            mPresenter.getTaskReportMyTask(SumTaskTodayParam(typeTask = sumTaskEnum.name))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initView(view: View) {
        try {
            // The adapter must be registered before refreshData below triggers any notify.
            initRecyclerView()
            DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_7_DAYS) { startTime, endTime ->
                startDateTime = startTime
                endDateTime = endTime
            }
            txtNoDataChildTaskReport.gone()
            initListener()
            refreshData()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onSuccessTaskPagingReportMyTask(response: ArrayList<TaskDetailEntity>?) {
        try {
            listProject.forEach { project ->
                if (project.projectID == projectID) {
                    // Checked for each matching project before its tasks are appended. A null
                    // response counts as 0 and clears isMore.
                    project.isMore = (response?.size ?: 0) >= PAGE_SIZE
                    response?.let {
                        project.tasks?.addAll(it)
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getPresenter(): ChildSumTaskTodayPresenter = ChildSumTaskTodayPresenter(this, compositeDisposable)

    override fun getLayoutId(): Int = R.layout.fragment_child_task_in_report

    override fun onSuccessTaskReportMyTask(response: ArrayList<Project>?) {
        try {
            response?.forEach {
                val size = it.tasks?.size ?: 0
                // A project with more than three tasks is marked isMore. For example, 4 tasks give
                // true and 3 give false.
                it.isMore = size > 3
            }
            response?.let {
                listProject.addAll(it)
            }
            adapter.notifyDataSetChanged()
            // Passing true shows the list and hides the no-data panel, so an empty response with
            // no earlier projects shows the panel.
            hideNoData(listProject.size > 0)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
