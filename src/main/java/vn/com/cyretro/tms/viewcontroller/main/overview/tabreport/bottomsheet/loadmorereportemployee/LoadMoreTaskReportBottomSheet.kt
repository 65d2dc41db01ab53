/*
 * Shows every task of one employee in one project in a bottom sheet and loads further pages as the
 * list scrolls. The project list passed in becomes the adapter's items, and only the first
 * project's task list grows. The scroll listener or a row's load-more callback calls getData, and
 * the presenter's answer in onSuccessTaskReportByUserIDPaging appends the page and sets pageIndex
 * and loadmore for the next request. Row actions for assignee, end time and finishing are separate
 * action objects that use this sheet's presenter, adapter and toast helpers.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportemployee

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import kotlinx.android.synthetic.main.bottom_sheet_list_notification_calendar.*
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.misapoint.customview.CustomProgressDialog
import vn.com.cyretro.tms.entity.enums.EReportEmployeeTab
import vn.com.cyretro.tms.entity.overview.reportemployee.CacheFilterReportEmployee
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeParam
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.ListTaskTodayAdapter
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.adapter.ProjectSumTaskViewHolder
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

/**
 * Danh sách đầy đủ công việc của một nhân viên trong một dự án (tải thêm khi cuộn)
 */
class LoadMoreTaskReportBottomSheet(
    var startDateTime: Calendar? = null,
    var endDateTime: Calendar? = null,
    var projectID: Int? = null,
    var userId: String? = null,
    var cacheFilterReport: CacheFilterReportEmployee? = null,
    var eReportEmployeeTab: EReportEmployeeTab? = null,
    var listProject: ArrayList<Project>? = null,
    var mActivity: Activity? = null,
    var consumer: () -> Unit = {}
) : BottomSheetDialogFragment(), ILoadMoreTaskReportContact.ILoadMoreTaskReportView {
    // Created from mActivity on first use and reused afterwards; it stays null if mActivity is
    // null.
    private var mDialog: CustomProgressDialog? = null
    // Public so the action objects can request subtask details; onViewCreated creates it only when
    // none was set, so a presenter set earlier is kept.
    var mPresenter: LoadMoreTaskReportPresenter? = null
    // Index of the next page to request; it is set from the preloaded task count and raised by one
    // after each full page.
    var pageIndex = 0
    // True while another page may exist; it is cleared before each scroll-triggered request so
    // repeated scroll events send only one.
    var loadmore = false
    val adapter = MultiTypeAdapter()
    // Used both as the requested page size and as the threshold for deciding that a page was full.
    val PAGE_SIZE = 10
    // Each edit action goes through getHasEditPermission with an action object that holds the task
    // and this sheet; exceptions are caught and passed to handleException.
    private var taskTodayListener: ListTaskTodayAdapter.ItemListener =
        object : ListTaskTodayAdapter.ItemListener {
            override fun onChangeAssignee(entity: TaskDetailEntity) {
                try {
                    TaskBusiness.getHasEditPermission(
                        entity, mActivity,
                        ChangeAssigneeAction(
                            entity,
                            this@LoadMoreTaskReportBottomSheet
                        )
                    )
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
            }

            override fun onChangeEndTime(entity: TaskDetailEntity) {
                try {
                    TaskBusiness.getHasEditPermission(
                        entity, mActivity,
                        ChangeEndTimeAction(
                            entity,
                            this@LoadMoreTaskReportBottomSheet
                        )
                    )
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
            }

            override fun onDoneTask(entity: TaskDetailEntity) {
                try {
                    TaskBusiness.getHasEditPermission(
                        entity, mActivity,
                        FinishTaskAction(
                            entity,
                            this@LoadMoreTaskReportBottomSheet
                        )
                    )
                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
            }

            // Opens the task detail screen in its own activity; a null entity passes a null
            // taskID.
            override fun onClickItem(entity: TaskDetailEntity?) {
                super.onClickItem(entity)
                AloneFragmentActivity.with(requireContext())
                    .parameters(TaskDetailFragment.newBundle(entity?.taskID, null))
                    .start(TaskDetailFragment::class.java)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, so it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.bottom_sheet_list_notification_calendar,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            if (mPresenter == null) {
                mPresenter = LoadMoreTaskReportPresenter(
                    this, CompositeDisposable()
                )
            }
            // Các trang đã có sẵn trong danh sách được truyền vào
            val loadedSize = listProject?.firstOrNull()?.tasks?.size ?: 0
            // Example: 25 preloaded tasks give loadmore true and pageIndex 2, while 7 tasks give
            // loadmore false and pageIndex 0, so scrolling requests nothing.
            loadmore = loadedSize >= PAGE_SIZE
            pageIndex = loadedSize / PAGE_SIZE
            initRecyclerView()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRecyclerView() {
        try {
            val manager = LinearLayoutManager(context)
            rvData.layoutManager = manager
            // The view holder gets taskTodayListener for row actions and a callback that requests
            // the next page for a given project through getData.
            adapter.register(Project::class.java, ProjectSumTaskViewHolder(parentFragmentManager, true, taskTodayListener) {
                getData(it)
            })
            // A null project list leaves the adapter empty.
            adapter.items = listProject ?: arrayListOf()
            rvData.adapter = adapter
            var visibleItemCount: Int
            var totalItemCount: Int
            var pastVisiblesItems: Int

            rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    visibleItemCount = manager.childCount
                    totalItemCount = manager.itemCount
                    pastVisiblesItems = manager.findFirstVisibleItemPosition()
                    // Fires when the last item is on screen; for example, 5 visible children from
                    // position 15 with 20 items gives 20 >= 20.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && loadmore) {
                        // Cleared first so that further scroll events do not send the same page
                        // again before the response arrives.
                        loadmore = false
                        // Paging uses the first project, which is where the response is appended.
                        listProject?.firstOrNull()?.let { getData(it) }
                    }
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onSuccessTaskReportByUserIDPaging(response: ArrayList<TaskDetailEntity>?) {
        try {
            // A full page moves to the next index and allows another load, while a shorter one
            // ends paging; for example, 10 tasks raise pageIndex and 4 tasks stop it.
            if ((response?.size ?: 0) >= PAGE_SIZE) {
                loadmore = true
                pageIndex += 1
            } else {
                loadmore = false
            }
            // A null response appends nothing but the list is still redrawn.
            listProject?.firstOrNull()?.tasks?.addAll(response ?: arrayListOf())
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    // Builds the request from the sheet's filters: cached project IDs joined with ";" including a
    // trailing one (3 and 5 give "3;5;", no cache gives an empty string), both dates formatted
    // with the shown pattern, and the row's projectID or, if that is null, the sheet's projectID.
    internal fun getData(project: Project) {
        try {
            val listProjectID = StringBuilder()
            cacheFilterReport?.listProjectID?.forEach {
                listProjectID.append(it).append(";")
            }
            mPresenter?.getTaskReportByUserIDPaging(
                ReportEmployeeParam(
                    listProjectID.toString(),
                    DateTimeUtil.convertDateToString(startDateTime?.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"),
                    userId,
                    cacheFilterReport?.eReportEmployeeOverview?.value,
                    eReportEmployeeTab?.type,
                    project.projectID ?: projectID,
                    pageIndex,
                    PAGE_SIZE,
                    DateTimeUtil.convertDateToString(endDateTime?.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                )
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    // Drops the message when it is null or the sheet has no context.
    override fun showToastError(error: String?) {
        error?.let {
            context?.let { it1 ->
                MISACommon.showToastError(
                    it1,
                    it
                )
            }
        }
    }

    override fun showDialogLoading() {
        if (mDialog == null) {
            mDialog =
                mActivity?.let { MISACommon.showProgressDialog(it) }
            // The user can cancel the loading dialog.
            mDialog?.setCancelable(true)
        }
        mDialog?.show()
    }

    override fun hideDialogLoading() {
        // Dismisses the dialog but keeps the instance, so the next showDialogLoading reuses it.
        if (mDialog != null) mDialog?.dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs the caller's consumer each time the sheet is dismissed.
        consumer.invoke()
    }
}
