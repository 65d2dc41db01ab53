/*
 * Shows a bottom sheet listing report projects with their tasks, and fetches further pages of
 * tasks from the presenter as the user scrolls or a project row asks for more. The constructor
 * supplies the projects, the report enum, the date range, the host activity and a callback that
 * runs on dismiss. onViewCreated creates the presenter and sets the first loadmore flag, then
 * builds the list. Both the scroll listener and the view holder callback call getData, which sends
 * pageIndex and PAGE_SIZE. onSuccessTaskPagingReportMyTask appends the results to the first
 * project and moves pageIndex forward only when a full page came back.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportsumtask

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
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.overview.sumtasktoday.ESumTaskToday
import vn.com.cyretro.tms.entity.overview.sumtasktoday.SumTaskTodayParam
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.ListTaskTodayAdapter
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.adapter.ProjectSumTaskViewHolder
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

/**
 * All constructor values are optional; listProject is handed to the adapter as its item list, and
 * consumer is invoked from onDismiss.
 */
class LoadMoreReportSumTaskBottomSheet(
        var listProject: ArrayList<Project>? = null,
    var sumTaskEnum: ESumTaskToday? = null,
    var startDateTime: Calendar? = null,
    var endDateTime: Calendar? = null,
    var mActivity: Activity? = null,
    var consumer: () -> Unit = {}
) : BottomSheetDialogFragment(), ILoadMoreReportSumTaskContact.ILoadMoreReportSumTaskView {
    // Created on first use from mActivity; if mActivity is null this stays null and no loading
    // dialog appears.
    private var mDialog: CustomProgressDialog? = null
    var mPresenter: LoadMoreReportSumTaskPresenter? = null
    // Sent unchanged with each request and raised by one only after a full page arrives; for
    // example, a 20-item response moves it from 0 to 1.
    var pageIndex = 0
    // Gate for scroll-triggered paging: the scroll listener clears it before requesting, so
    // repeated scroll events cannot send duplicate requests; only a full-page response sets it
    // again.
    var loadmore = false
    val adapter = MultiTypeAdapter()
    // Used both as the requested page size and as the threshold for deciding that more pages may
    // exist.
    val PAGE_SIZE = 20
    // Handed to ProjectSumTaskViewHolder; each action checks the task permission first and shows a
    // no-permission toast when the check fails.
    private var taskTodayListener: ListTaskTodayAdapter.ItemListener =
        object : ListTaskTodayAdapter.ItemListener {
            override fun onChangeAssignee(entity: TaskDetailEntity) {
                try {
                    if (MISACommon.hasTaskPermissionV2(entity, TaskPermissionEnum.EditAssignee, context)) {
                        // Loads subtask detail for the task; ImplementerDialogHandler keeps the
                        // entity and this sheet so it can act once the detail returns.
                        mPresenter?.getDetailSubtask(
                            entity.taskID,
                            ImplementerDialogHandler(
                                entity,
                                this@LoadMoreReportSumTaskBottomSheet
                            )
                        )
                    } else {
                        showToastError(getString(R.string.no_permission))
                    }
                } catch (e: Exception) {
                    // Exceptions are passed to MISACommon.handleException and do not propagate.
                    MISACommon.handleException(e)
                }
            }

            override fun onChangeEndTime(entity: TaskDetailEntity) {
                if (MISACommon.hasTaskPermissionV2(entity, TaskPermissionEnum.EditEndDate, context)) {
                    // Opens the date dialog preset to the task's timeRange; the choice goes to
                    // DueDateSelectHandler together with the entity.
                    FormDateDialog().setTaskDetail_2(entity)
                        .setCurrentTimeSelected(entity.timeRange)
                        .setConsumer(
                            DueDateSelectHandler(
                                this@LoadMoreReportSumTaskBottomSheet,
                                entity
                            )
                        ).show(parentFragmentManager)
                } else {
                    showToastError(getString(R.string.no_permission))
                }
            }

            override fun onDoneTask(entity: TaskDetailEntity) {
                try {
                    // When permitted, checkImplementWhenDoneTask is called first and doneTask is
                    // then called directly after it within the same branch.
                    if (MISACommon.hasTaskPermissionV2(entity, TaskPermissionEnum.FinishTask, context)) {
                        // Kiểm tra xem đã thực hiện , đổi ngày bắt đầu , kết thúc
                        TaskBusiness.checkImplementWhenDoneTask(
                            requireContext(), entity,
                            NotImplementConfirmHandler(
                                this@LoadMoreReportSumTaskBottomSheet,
                                entity
                            )
                        )
                        // API thực hiện xong công việc
                        TaskBusiness.doneTask(
                            entity, null, DoneTaskResultHandler(
                                this@LoadMoreReportSumTaskBottomSheet
                            )
                        )
                    } else {
                        showToastError(getString(R.string.no_permission))
                    }


                } catch (e: Exception) {
                    MISACommon.handleException(e)
                }
            }

            override fun onClickItem(entity: TaskDetailEntity?) {
                super.onClickItem(entity)
                // Opens TaskDetailFragment in AloneFragmentActivity; a null entity passes a null
                // task id.
                AloneFragmentActivity.with(requireContext())
                    .parameters(TaskDetailFragment.newBundle(entity?.taskID, null))
                    .start(TaskDetailFragment::class.java)
            }
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here, before the dialog is created, so that BottomSheetDialog applies
        // to it.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rvData, used below, is bound from this layout through the synthetic import.
        return inflater.inflate(
            R.layout.bottom_sheet_list_notification_calendar,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // A presenter assigned from outside before the view exists is kept and not replaced.
            if (mPresenter == null) {
                mPresenter = LoadMoreReportSumTaskPresenter(
                    this, CompositeDisposable()
                )
            }
            // Paging starts enabled only when the first project already holds more than 10 tasks;
            // with 11 it is true, and with 10 tasks or no project it is false.
            loadmore = (listProject?.firstOrNull()?.tasks?.size ?: 0) > 10
            initRecyclerView()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRecyclerView() {
        try {
            val manager = LinearLayoutManager(context)
            rvData.layoutManager = manager
            // The view holder callback hands back a Project, which is passed to getData to request
            // its next page.
            adapter.register(Project::class.java, ProjectSumTaskViewHolder(parentFragmentManager, true, taskTodayListener){
                getData(it)
            })
            // The adapter holds the same listProject list, so tasks added in
            // onSuccessTaskPagingReportMyTask appear after notifyDataSetChanged.
            adapter.items = listProject ?: arrayListOf()
            rvData.adapter = adapter
            // These counters are captured and overwritten by the scroll listener on every scroll
            // event.
            var visibleItemCount = 0
            var totalItemCount = 0
            var pastVisiblesItems = 0

            rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    visibleItemCount = manager.childCount
                    totalItemCount = manager.itemCount
                    pastVisiblesItems = manager.findFirstVisibleItemPosition()
                    // Fires when the last row is visible; for example, 8 visible rows starting at
                    // position 12 out of 20 gives 20 >= 20.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && loadmore){
                        loadmore = false
                        // Scroll paging always targets the first project in the list.
                        listProject?.firstOrNull()?.let { getData(it) }
                    }
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onSuccessTaskPagingReportMyTask(response: ArrayList<TaskDetailEntity>?) {
        try {
            // A response of 20 or more tasks keeps paging on and advances the page; a response of
            // 7 tasks, or a null one, stops it.
            if ((response?.size ?: 0) >= PAGE_SIZE){
                loadmore = true
                pageIndex +=1
            }else{
                loadmore = false
            }
            // Results are always appended to the first project, whichever project getData was
            // called with.
            listProject?.firstOrNull()?.tasks?.addAll(response ?: arrayListOf())
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    // Builds SumTaskTodayParam from the current pageIndex, PAGE_SIZE, the enum name, both dates
    // formatted by DateTimeUtil, and the project's id.
    internal fun getData(project : Project){
        try {
            mPresenter?.getTaskPagingReportMyTask(
                SumTaskTodayParam(
                    pageIndex,
                    PAGE_SIZE,
                    sumTaskEnum?.name,
                    DateTimeUtil.convertDateToString(startDateTime?.time),
                    project.projectID,
                    DateTimeUtil.convertDateToString(endDateTime?.time)
                )
            )
        }catch (e : Exception){
            MISACommon.handleException(e)
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    // A null message is ignored; requireContext throws if the sheet is no longer attached.
    override fun showToastError(error: String?) {
        error?.let {
            requireContext().let { it1 ->
                MISACommon.showToastError(
                    it1,
                    it
                )
            }
        }
    }

    // The dialog is created once and reused on later calls, and the user can cancel it.
    override fun showDialogLoading() {
        if (mDialog == null) {
            mDialog =
                mActivity?.let { MISACommon.showProgressDialog(it) }
            mDialog?.setCancelable(true)
        }
        mDialog?.show()
    }

    override fun hideDialogLoading() {
        if (mDialog != null) mDialog?.dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs the caller's callback after each dismissal, following the superclass handling.
        consumer.invoke()
    }
}
