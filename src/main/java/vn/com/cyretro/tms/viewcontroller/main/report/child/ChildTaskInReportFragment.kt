/*
 * Shows the list of tasks behind one report figure, choosing which presenter request to make from
 * the report category in mTypeTask and the screen in mScreenType, both set by newInstance.
 * initView sets up the RecyclerView, sends the first request through checkTypeTask(false) and then
 * shows the shimmer placeholder. The presenter answers through the view callbacks, which hide the
 * shimmer, stop the swipe refresh and either fill the adapter or show the no-data views. Paged
 * requests share mPageIndex, which is reset for a fresh load and incremented for a load-more. The
 * scroll listener asks for the next page through checkTypeTask(true) while canLoadMore is set and
 * isProcessingLoadMore is clear.
 */
package vn.com.cyretro.tms.viewcontroller.main.report.child

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_child_task_in_report.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumScreenType
import vn.com.cyretro.tms.entity.enums.EnumTaskDelayed
import vn.com.cyretro.tms.entity.enums.EnumTaskReportDone
import vn.com.cyretro.tms.entity.enums.EnumTaskReportNotDone
import vn.com.cyretro.tms.entity.enums.EnumTaskStatus
import vn.com.cyretro.tms.entity.enums.EnumTypeTaskReport
import vn.com.cyretro.tms.entity.enums.ListTypeReport
import vn.com.cyretro.tms.entity.overview.tabreport.TabReportDetailParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.model.report.TaskReportNotDoneEmploye
import vn.com.cyretro.tms.model.report.TaskStateInReport
import vn.com.cyretro.tms.viewcontroller.main.report.adapter.ChildTaskInReportAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

/**
 * View side of ChildTaskInReportPresenter. Every filter the requests use is kept in plain fields
 * filled by newInstance, not in fragment arguments.
 */
class ChildTaskInReportFragment : BaseFragment<ChildTaskInReportPresenter>(), IChildTaskInReport.IChildTaskInReportView {
    /**
     * Id from EnumTypeTaskReport that picks the branch in checkTypeTask. If it is null or matches
     * no branch, no request is sent.
     */
    var mTypeTask: Int? = null
    private var mFromDate: String? = null
    private var mToDate: String? = null
    private var mProjectNameID: Int? = null
    /**
     * Index of the first page. The success handlers compare mPageIndex against it to choose
     * between replacing the list and appending to it.
     */
    private var mStartIndex: Int = 0
    /**
     * Current page. It is shared by every paged helper and is only changed inside them and by the
     * refresh listener.
     */
    private var mPageIndex: Int = mStartIndex
    /**
     * Compared with the exact string "1.0" when the department paging request is built. Null or
     * any other text gives false.
     */
    private var mIsDepartment: String? = null
    private var mScreenType: Int? = null
    private var mReportTypeByUser:Int? = null
    /**
     * Stays false until a paged success handler receives a full page of 30 items. An empty or
     * short page sets it back to false.
     */
    private var canLoadMore: Boolean = false
    /**
     * Set by the scroll listener after a load-more is sent and cleared by the paged success
     * handlers, so one scroll burst sends only one page request.
     */
    private var isProcessingLoadMore: Boolean = false
    /**
     * Passed only in the TaskReportNotDoneEmploye request bodies used by the per-employee, done,
     * not-done and delay helpers.
     */
    private var mAssigneeID: String? = null


    companion object {
        /**
         * Creates the fragment and assigns each filter field directly. Every parameter except
         * mTypeTask defaults to null, so callers pass only the filters their screen uses.
         */
        fun newInstance(
            mTypeTask: Int?,
            projectId: Int? = null,
            isDepartment: String? = null,
            screenType: Int? = null,
            assigneeID: String? = null,
            fromDate: String? = null,
            toDate: String? = null,
            reportTypeByUser:Int? = null
        ): ChildTaskInReportFragment {
            val args = ChildTaskInReportFragment()
            args.mTypeTask = mTypeTask
            args.mProjectNameID = projectId
            args.mIsDepartment = isDepartment
            args.mScreenType = screenType
            args.mAssigneeID = assigneeID
            args.mFromDate = fromDate
            args.mToDate = toDate
            args.mReportTypeByUser = reportTypeByUser
            return args
        }
    }

    var adapter: ChildTaskInReportAdapter? = null

    /**
     * Builds a new presenter with this view and a fresh CompositeDisposable on each call.
     */
    override fun getPresenter(): ChildTaskInReportPresenter {
        return ChildTaskInReportPresenter(this, CompositeDisposable())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_child_task_in_report
    }


    /*
    * chon API tai danh sach cong viec theo loai bao cao va man hinh
    * */
    fun checkTypeTask(mIsCheck: Boolean) {
        // Picks one request from the pair (mTypeTask, mScreenType). For example, TaskDone on
        // ScreenTaskCount calls getReportstatustaskbyprojectid(EnumTaskStatus.ON_TIME.value). For
        // the six status categories, a screen type that matches no branch sends nothing. mIsCheck
        // is true only for a load-more from the scroll listener.
        try {
            when (mTypeTask) {
                EnumTypeTaskReport.TaskDoneEarly.id -> {
                    // The overview screen passes the category's value to the department paging
                    // request. The other screens pass its id, or a mapped EnumTaskStatus value for
                    // the task-count screen.
                    if (EnumScreenType.ScreenOverView.screenType == mScreenType) {
                        getTaskPagingReportDepartment(mIsCheck, EnumTypeTaskReport.TaskDoneEarly.value)
                    } else if (EnumScreenType.ScreenReportDetail.screenType == mScreenType) {
                        // The report-detail and task-count requests take no page index, so
                        // mIsCheck has no effect on them.
                        getListTaskFromReportDetail(EnumTypeTaskReport.TaskDoneEarly.id)
                    } else if (EnumScreenType.ScreenTaskCount.screenType == mScreenType) {
                        getReportstatustaskbyprojectid(EnumTaskStatus.BEFORE.value)
                    } else if (EnumScreenType.ScreenTabReportNew.screenType == mScreenType) {
                        getDataTaskInReportStatusTask(mIsCheck, EnumTypeTaskReport.TaskDoneEarly.id)
                    }else if (EnumScreenType.ScreenReportTaskGroupByTenant.screenType == mScreenType) {
                        getDataTaskInReportStatusTaskGroupByTenant(mIsCheck, EnumTypeTaskReport.TaskDoneEarly.id)
                    }else if (EnumScreenType.ScreenReportTaskGroupByDepartment.screenType == mScreenType) {
                        getDataTaskInReportStatusTaskGroupByDepartment(mIsCheck, EnumTypeTaskReport.TaskDoneEarly.id)
                    }

                }
                EnumTypeTaskReport.TaskDone.id -> {
                    if (EnumScreenType.ScreenOverView.screenType == mScreenType) {
                        getTaskPagingReportDepartment(mIsCheck, EnumTypeTaskReport.TaskDone.value)
                    } else if (EnumScreenType.ScreenReportDetail.screenType == mScreenType) {
                        getListTaskFromReportDetail(EnumTypeTaskReport.TaskDone.id)
                    } else if (EnumScreenType.ScreenTaskCount.screenType == mScreenType) {
                        getReportstatustaskbyprojectid(EnumTaskStatus.ON_TIME.value)
                    } else if (EnumScreenType.ScreenTabReportNew.screenType == mScreenType) {
                        getDataTaskInReportStatusTask(mIsCheck, EnumTypeTaskReport.TaskDone.id)
                    }else if (EnumScreenType.ScreenReportTaskGroupByTenant.screenType == mScreenType) {
                        getDataTaskInReportStatusTaskGroupByTenant(mIsCheck, EnumTypeTaskReport.TaskDone.id)
                    }else if (EnumScreenType.ScreenReportTaskGroupByDepartment.screenType == mScreenType) {
                        getDataTaskInReportStatusTaskGroupByDepartment(mIsCheck, EnumTypeTaskReport.TaskDone.id)
                    }
                }
                EnumTypeTaskReport.TaskDoneExpired.id -> {
                    if (EnumScreenType.ScreenOverView.screenType == mScreenType) {
                        getTaskPagingReportDepartment(mIsCheck, EnumTypeTaskReport.TaskDoneExpired.value)
                    } else if (EnumScreenType.ScreenReportDetail.screenType == mScreenType) {
                        getListTaskFromReportDetail(EnumTypeTaskReport.TaskDoneExpired.id)
                    } else if (EnumScreenType.ScreenTaskCount.screenType == mScreenType) {
                        getReportstatustaskbyprojectid(EnumTaskStatus.OVER_TIME.value)
                    } else if (EnumScreenType.ScreenTabReportNew.screenType == mScreenType) {
                        getDataTaskInReportStatusTask(mIsCheck, EnumTypeTaskReport.TaskDoneExpired.id)
                    }else if (EnumScreenType.ScreenReportTaskGroupByTenant.screenType == mScreenType) {
                        getDataTaskInReportStatusTaskGroupByTenant(mIsCheck, EnumTypeTaskReport.TaskDoneExpired.id)
                    }else if (EnumScreenType.ScreenReportTaskGroupByDepartment.screenType == mScreenType) {
                        getDataTaskInReportStatusTaskGroupByDepartment(mIsCheck, EnumTypeTaskReport.TaskDoneExpired.id)
                    }
                }
                EnumTypeTaskReport.TaskNotApproval.id -> {
                    if (EnumScreenType.ScreenOverView.screenType == mScreenType) {
                        getTaskPagingReportDepartment(mIsCheck, EnumTypeTaskReport.TaskNotApproval.value)
                    } else if (EnumScreenType.ScreenReportDetail.screenType == mScreenType) {
                        getListTaskFromReportDetail(EnumTypeTaskReport.TaskNotApproval.id)
                    } else if (EnumScreenType.ScreenTaskCount.screenType == mScreenType) {
                        getReportstatustaskbyprojectid(EnumTaskStatus.WAITING_FOR_APPROVE.value)
                    } else if (EnumScreenType.ScreenTabReportNew.screenType == mScreenType) {
                        getDataTaskInReportStatusTask(mIsCheck, EnumTypeTaskReport.TaskNotApproval.id)
                    }else if (EnumScreenType.ScreenReportTaskGroupByTenant.screenType == mScreenType) {
                        getDataTaskInReportStatusTaskGroupByTenant(mIsCheck, EnumTypeTaskReport.TaskNotApproval.id)
                    }else if (EnumScreenType.ScreenReportTaskGroupByDepartment.screenType == mScreenType) {
                        getDataTaskInReportStatusTaskGroupByDepartment(mIsCheck, EnumTypeTaskReport.TaskNotApproval.id)
                    }
                }
                EnumTypeTaskReport.TaskNotDone.id -> {
                    if (EnumScreenType.ScreenOverView.screenType == mScreenType) {
                        getTaskPagingReportDepartment(mIsCheck, EnumTypeTaskReport.TaskNotDone.value)
                    } else if (EnumScreenType.ScreenReportDetail.screenType == mScreenType) {
                        getListTaskFromReportDetail(EnumTypeTaskReport.TaskNotDone.id)
                    } else if (EnumScreenType.ScreenTaskByEmployee.screenType == mScreenType) {
                        // Only the not-done category has a branch for ScreenTaskByEmployee. It
                        // passes option 2 to the same helper that TaskDoneByUser calls with option
                        // 1.
                        getTaskReportNotDoneEmploye(mIsCheck, 2)

                    } else if (EnumScreenType.ScreenTaskCount.screenType == mScreenType) {
                        getReportstatustaskbyprojectid(EnumTaskStatus.NOT_DONE.value)
                    } else if (EnumScreenType.ScreenTabReportNew.screenType == mScreenType) {
                        getDataTaskInReportStatusTask(mIsCheck, EnumTypeTaskReport.TaskNotDone.id)
                    }else if (EnumScreenType.ScreenReportTaskGroupByTenant.screenType == mScreenType) {
                        getDataTaskInReportStatusTaskGroupByTenant(mIsCheck, EnumTypeTaskReport.TaskNotDone.id)
                    }else if (EnumScreenType.ScreenReportTaskGroupByDepartment.screenType == mScreenType) {
                        getDataTaskInReportStatusTaskGroupByDepartment(mIsCheck, EnumTypeTaskReport.TaskNotDone.id)
                    }
                }
                EnumTypeTaskReport.TaskExpired.id -> {
                    if (EnumScreenType.ScreenOverView.screenType == mScreenType) {
                        getTaskPagingReportDepartment(mIsCheck, EnumTypeTaskReport.TaskExpired.value)
                    } else if (EnumScreenType.ScreenReportDetail.screenType == mScreenType) {
                        getListTaskFromReportDetail(EnumTypeTaskReport.TaskExpired.id)
                    } else if (EnumScreenType.ScreenTaskCount.screenType == mScreenType) {
                        getReportstatustaskbyprojectid(EnumTaskStatus.OUT_OF_DATE.value)
                    } else if (EnumScreenType.ScreenTabReportNew.screenType == mScreenType) {
                        getDataTaskInReportStatusTask(mIsCheck, EnumTypeTaskReport.TaskExpired.id)
                    }else if (EnumScreenType.ScreenReportTaskGroupByTenant.screenType == mScreenType) {
                        getDataTaskInReportStatusTaskGroupByTenant(mIsCheck, EnumTypeTaskReport.TaskExpired.id)
                    }else if (EnumScreenType.ScreenReportTaskGroupByDepartment.screenType == mScreenType) {
                        getDataTaskInReportStatusTaskGroupByDepartment(mIsCheck, EnumTypeTaskReport.TaskExpired.id)
                    }

                }
                // From here on, each category maps to one helper regardless of mScreenType.
                EnumTypeTaskReport.TaskDoneByUser.id -> {
                    getTaskReportNotDoneEmploye(mIsCheck, 1)
                }
                EnumTypeTaskReport.TaskBeforeDoneFinishDate.id -> {
                    // The three "done" categories share one helper and differ only in the
                    // EnumTaskReportDone type sent as the option.
                    getTaskReportDoneEmployeeByProjectID(
                        mIsCheck,
                        EnumTaskReportDone.BEFORE_DONE_FINISH_DATE.type
                    )
                }
                EnumTypeTaskReport.TaskDoneFinishDate.id -> {
                    getTaskReportDoneEmployeeByProjectID(mIsCheck, EnumTaskReportDone.DONE_FINISH_DATE.type)
                }
                EnumTypeTaskReport.TaskDoneOutOfDate.id -> {
                    getTaskReportDoneEmployeeByProjectID(mIsCheck, EnumTaskReportDone.DONE_OUT_OF_DATE.type)
                }
                EnumTypeTaskReport.TaskNotDoneDate.id -> {
                    // This calls getTaskReportNotDoneEmployee, a different presenter method from
                    // getTaskReportNotDoneEmploye used above. The two differ only in their final
                    // letters.
                    getTaskReportNotDoneEmployee(mIsCheck, EnumTaskReportNotDone.NotDoneDate.type)
                }
                EnumTypeTaskReport.TaskNotDoneOutDate.id -> {
                    getTaskReportNotDoneEmployee(mIsCheck, EnumTaskReportNotDone.NotDoneOutDate.type)
                }
                EnumTypeTaskReport.TaskWorkDelayed.id -> {
                    // Delayed and not-delayed share the project-delay request and differ only in
                    // the EnumTaskDelayed type.
                    getTaskReportProjectDelayTask(mIsCheck, EnumTaskDelayed.TASK_DELAYED.type)
                }
                EnumTypeTaskReport.TaskWorkNotDelayed.id -> {
                    getTaskReportProjectDelayTask(mIsCheck, EnumTaskDelayed.TASK_NOT_DELAYED.type)
                }
            }

        } catch (e: Exception) {
            // Any exception thrown while choosing or building a request is passed to
            // MISACommon.handleException and not rethrown.
            MISACommon.handleException(e)

        }
    }


    /**
     * Paged status-task request for the new report tab. The project id goes in the third position
     * of TabReportDetailParam.
     */
    private fun getDataTaskInReportStatusTask(isLoadmore: Boolean, mType: Int) {
        try {
            // A fresh load goes back to mStartIndex and a load-more moves one page on. The same
            // pattern appears in every paged helper, because all of them share mPageIndex.
            if (!isLoadmore) {
                mPageIndex = mStartIndex
            } else {
                mPageIndex++
            }
          mPresenter.getDataTaskInReportStatusTask(
                TabReportDetailParam(
                    mFromDate, mToDate,
                    mProjectNameID, mType, mPageIndex
                )
            )


        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    private fun getDataTaskInReportStatusTaskGroupByDepartment(isLoadmore: Boolean, mType: Int) {
        try {
            if (!isLoadmore) {
                mPageIndex = mStartIndex
            } else {
                mPageIndex++
            }
            // Unlike the plain status-task request, the project slot is null here. The project id
            // is passed as the seventh argument, after an explicit 0.
            mPresenter.getDataTaskInReportStatusTaskGroupByDepartment(
                TabReportDetailParam(
                    mFromDate, mToDate,
                    null, mType, mPageIndex, 0, mProjectNameID
                )
            )


        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    private fun getDataTaskInReportStatusTaskGroupByTenant(isLoadmore: Boolean, mType: Int) {
        try {
            if (!isLoadmore) {
                mPageIndex = mStartIndex
            } else {
                mPageIndex++
            }
            // Both the project slot and the trailing arguments are left out, so this request
            // carries only the dates, type and page.
            mPresenter.getDataTaskInReportStatusTaskGroupByTenant(
                TabReportDetailParam(
                    mFromDate, mToDate,
                    null, mType, mPageIndex
                )
            )


        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * Single request with no paging. The handler reads only the first inner list of the nested
     * result.
     */
    private fun getListTaskFromReportDetail(mType: Int) {
        try {
            mPresenter.getListTaskFromReportDetail(
                ListTypeReport(
                    mProjectNameID,
                    mFromDate,
                    mToDate,
                    type = mType
                )
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * mType is nullable with a null default, but every call in checkTypeTask passes an
     * EnumTaskStatus value.
     */
    private fun getReportstatustaskbyprojectid(mType: Int? = null) {
        try {
            mPresenter.getReportstatustaskbyprojectid(
                TaskStateInReport(
                    mProjectNameID,
                    mFromDate,
                    mToDate,
                    mType
                )
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun getTaskPagingReportDepartment(isLoadmore: Boolean, mType: String) {
        try {
            if (!isLoadmore) {
                mPageIndex = mStartIndex
            } else {
                mPageIndex++
            }
            // The page size of 30 is the same number the success handler uses to decide
            // canLoadMore. The last argument becomes true only when mIsDepartment is exactly
            // "1.0", so "1" or null both send false.
            mPresenter.getTaskPagingReportDepartmentPaging(
                mPageIndex,
                30,
                mType,
                mProjectNameID,
                true,
                mIsDepartment == "1.0"
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    private fun getTaskReportDoneEmployeeByProjectID(isLoadmore: Boolean, option: Int) {
        try {
            if (!isLoadmore) {
                mPageIndex = mStartIndex
            } else {
                mPageIndex++
            }
            // This helper and the next three build the same TaskReportNotDoneEmploye body
            // (project, dates, assignee, option, page). They differ only in the presenter method
            // they call.
            mPresenter.getTaskReportDoneEmployeeByProjectID(
                TaskReportNotDoneEmploye(
                    mProjectNameID,
                    mFromDate,
                    mToDate,
                    mAssigneeID,
                    option,
                    mPageIndex
                )
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    private fun getTaskReportNotDoneEmploye(isLoadmore: Boolean, option: Int) {
        try {
            if (!isLoadmore) {
                mPageIndex = mStartIndex
            } else {
                mPageIndex++
            }
            mPresenter.getTaskReportNotDoneEmploye(
                TaskReportNotDoneEmploye(
                    mProjectNameID,
                    mFromDate,
                    mToDate,
                    mAssigneeID,
                    option,
                    mPageIndex
                )
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    private fun getTaskReportNotDoneEmployee(isLoadmore: Boolean, option: Int) {
        try {
            if (!isLoadmore) {
                mPageIndex = mStartIndex
            } else {
                mPageIndex++
            }
            mPresenter.getTaskReportNotDoneEmployee(
                TaskReportNotDoneEmploye(
                    mProjectNameID,
                    mFromDate,
                    mToDate,
                    mAssigneeID,
                    option,
                    mPageIndex
                )
            )

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun getTaskReportProjectDelayTask(isLoadmore: Boolean, option: Int) {
        try {
            if (!isLoadmore) {
                mPageIndex = mStartIndex
            } else {
                mPageIndex++
            }
            // Its result arrives in getTaskReportProjectDelaySuccess, which manages paging the
            // same way as the department handler.
            mPresenter.getTaskReportProjectDelay(
                TaskReportNotDoneEmploye(
                    mProjectNameID,
                    mFromDate,
                    mToDate,
                    mAssigneeID,
                    option,
                    mPageIndex
                )
            )

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Hides the shimmer, stops the refresh spinner and switches to the no-data views. It does this
     * for a failed load-more too, so a list already on screen is hidden.
     */
    override fun onFailed() {
        try {
            sflChildTask.visibility = View.GONE
            swpChildTaskInReport.isRefreshing = false
            txtNoDataChildTaskReport.visibility = View.VISIBLE
            rlNoData.visibility = View.VISIBLE
            rcvListTaskInReport.visibility = View.GONE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    private fun initRecycleView() {
        try {
            // The layout manager is kept in a local value so the scroll listener can read the item
            // count and last visible position from it.
            val layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
            rcvListTaskInReport.layoutManager = layoutManager
            adapter = ChildTaskInReportAdapter(mActivity, object : ChildTaskInReportAdapter.IOnCLickItemViewListener {
                override fun setOnClickItemViewListener(entity: TaskDetailEntity) {
                    // Opens the task detail over the frlListTaskReport container. entity.taskID is
                    // asserted non-null with !!. A ReportTaskReloadHandler wrapping this fragment
                    // is handed to the detail screen.
                    mActivity.mNavigator.addFragment(R.id.frlListTaskReport,
                        TaskDetailFragment.newInstance(entity.taskID!!, true, null,
                            ReportTaskReloadHandler(this@ChildTaskInReportFragment))
                    )
                }
            })
            rcvListTaskInReport.adapter = adapter
            rcvListTaskInReport.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Paging is checked only when MISACommon.checkNetworkWithToast returns true.
                    if (MISACommon.checkNetworkWithToast(mActivity)) {
                        val count = layoutManager.itemCount
                        // Adds a 30-item lead to the last fully visible index. For example, with
                        // 60 items and index 30 visible, position is 60 and 60 <= 60 triggers the
                        // next page. With index 29, position is 59 and nothing happens. If no item
                        // is fully visible the index is -1, giving 29.
                        val position = layoutManager.findLastCompletelyVisibleItemPosition() + 30
                        if (!isProcessingLoadMore && count <= position) {
                            if (canLoadMore) {
                                checkTypeTask(true)
                                // Set after the request is sent. Further scroll events are ignored
                                // until a paged success handler clears it.
                                isProcessingLoadMore = true
                            }
                        }
                    }
                }
            })

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Starts the placeholder animation, hides both no-data views and empties the adapter so old
     * rows do not show under the shimmer.
     */
    private fun showShimmer() {
        try {
            sflChildTask.visibility = View.VISIBLE
            sflChildTask.startShimmer()
            txtNoDataChildTaskReport.gone()
            rlNoData.visibility = View.GONE
            adapter?.clear()
            adapter?.notifyDataSetChanged()

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initView(view: View) {
        // The RecyclerView and adapter are created before the first request so the success
        // handlers have an adapter to fill.
        initRecycleView()
        checkTypeTask(false)
        swpChildTaskInReport.setOnRefreshListener {
            // The paged helpers reset the page themselves on a non-load-more call, since
            // mStartIndex is 0. Pull-to-refresh does not show the shimmer; only the swipe spinner
            // runs until a callback stops it.
            mPageIndex = 0
            checkTypeTask(false)

        }
        // Called after the first request is sent. It clears the adapter and shows the placeholder
        // until a callback hides it.
        showShimmer()
    }


    /**
     * Receives a list of lists and displays only the element at index 0.
     */
    override fun getListTaskFromReportDetailSuccess(listItem: java.util.ArrayList<java.util.ArrayList<TaskDetailEntity>>?) {
        try {
            sflChildTask.visibility = View.GONE
            swpChildTaskInReport.isRefreshing = false
            // If the outer list is non-null but empty, listItem[0] throws. The exception goes to
            // handleException after the shimmer and spinner are already hidden, and the adapter is
            // left unchanged.
            if (listItem == null || listItem[0].isNullOrEmpty()) {
                txtNoDataChildTaskReport.visibility = View.VISIBLE
                rcvListTaskInReport.visibility = View.GONE
                rlNoData.visibility = View.VISIBLE
            } else {
                txtNoDataChildTaskReport.visibility = View.GONE
                rcvListTaskInReport.visibility = View.VISIBLE
                rlNoData.visibility = View.GONE
            }
            // A null result sets an empty ArrayList, so the adapter is cleared and not left with
            // old rows.
            adapter?.setNewData(listItem?.get(0) ?: ArrayList<TaskDetailEntity>())
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    override fun getReportstatustaskbyprojectidSuccess(listItem: ArrayList<TaskDetailEntity>?) {
        try {
            sflChildTask.visibility = View.GONE
            swpChildTaskInReport.isRefreshing = false
            if (listItem == null || listItem.isEmpty()) {
                txtNoDataChildTaskReport.visibility = View.VISIBLE
                rcvListTaskInReport.visibility = View.GONE
                rlNoData.visibility = View.VISIBLE
            } else {
                txtNoDataChildTaskReport.visibility = View.GONE
                rcvListTaskInReport.visibility = View.VISIBLE
                rlNoData.visibility = View.GONE
            }
            // Replaces the whole list each time. This path has no paging and never sets
            // canLoadMore.
            adapter?.setNewData(listItem)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Handles one page of the overview department request. The first page replaces the adapter's
     * rows and later pages are appended.
     */
    override fun getTaskPagingReportDepartmentPagingSuccess(listItem: ArrayList<TaskDetailEntity>?) {
        try {
            sflChildTask.visibility = View.GONE
            swpChildTaskInReport.isRefreshing = false
            // Cleared before the result is checked, so the scroll listener can ask again even when
            // this page is empty.
            isProcessingLoadMore = false
            if (!listItem.isNullOrEmpty()) {
                rlNoData.visibility = View.GONE
                txtNoDataChildTaskReport.visibility = View.GONE
                rcvListTaskInReport.visibility = View.VISIBLE
                // mPageIndex equals mStartIndex only after a fresh load or refresh, because the
                // helpers increment it for every load-more.
                if (mPageIndex == mStartIndex) {
                    adapter?.setNewData(listItem)
                } else {
                    adapter?.addAll(listItem)
                    // After addAll the item count already includes the new rows. For example, with
                    // 30 old and 30 new rows the count is 60, so the insert starts at 60 - 30 = 30
                    // and covers 30 rows.
                    adapter?.notifyItemRangeInserted(adapter!!.itemCount - listItem.size, listItem.size)
                }
                // A full page of 30 suggests more may follow. For example, 30 items sets true and
                // 12 sets false.
                canLoadMore = listItem.size >= 30
            } else {
                canLoadMore = false
                // An empty later page keeps the rows already shown. Only an empty first page
                // switches to the no-data views.
                if (mPageIndex == mStartIndex) {
                    rlNoData.visibility = View.VISIBLE
                    txtNoDataChildTaskReport.visibility = View.VISIBLE
                    rcvListTaskInReport.visibility = View.GONE
                    adapter?.setNewData(ArrayList())
                }
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Same paging flow as the department handler, for the project-delay request.
     */
    override fun getTaskReportProjectDelaySuccess(listItem: ArrayList<TaskDetailEntity>?) {

        try {
            sflChildTask.visibility = View.GONE
            swpChildTaskInReport.isRefreshing = false
            isProcessingLoadMore = false
            if (!listItem.isNullOrEmpty()) {
                rlNoData.visibility = View.GONE
                txtNoDataChildTaskReport.visibility = View.GONE
                rcvListTaskInReport.visibility = View.VISIBLE
                if (mPageIndex == mStartIndex) {
                    adapter?.setNewData(listItem)
                } else {
                    adapter?.addAll(listItem)
                    adapter?.notifyItemRangeInserted(adapter!!.itemCount - listItem.size, listItem.size)
                }
                canLoadMore = listItem.size >= 30
            } else {
                // Unlike the department handler, rlNoData is made visible for any empty result,
                // including a later page. The list and the no-data text are only switched when the
                // first page is empty.
                rlNoData.visibility = View.VISIBLE
                canLoadMore = false
                if (mPageIndex == mStartIndex) {
                    txtNoDataChildTaskReport.visibility = View.VISIBLE
                    rcvListTaskInReport.visibility = View.GONE
                    adapter?.setNewData(ArrayList())
                }
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
