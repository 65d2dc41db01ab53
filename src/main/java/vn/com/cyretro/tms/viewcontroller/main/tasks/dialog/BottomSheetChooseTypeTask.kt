/*
 * Shows a bottom sheet that lists six task categories for the user to pick from. newInstance
 * stores the current page and a callback. When initView runs, initRcv builds the list from getData
 * and gives the adapter the current page. Tapping a row stores its index as the current page,
 * passes the row to the callback and closes the sheet. getTaskCount asks the server for this
 * week's task counts on an IO thread, then copies the counters from the first result into the
 * adapter's rows on the main thread.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.dialog

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import kotlinx.android.synthetic.main.bottom_sheet_choose_type_task.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseBottomSheetDialogFragment
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.ListTaskFragmentTypeEnum
import vn.com.cyretro.tms.entity.tasks.TaskCountDataEntity
import vn.com.cyretro.tms.entity.tasks.TaskCountParamEntity
import vn.com.cyretro.tms.entity.tasks.TypeTaskEntity
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.DateTimeUtils
import vn.com.cyretro.tms.viewcontroller.main.tasks.adapter.BottomSheetChooseTypeAdapter

class BottomSheetChooseTypeTask : BaseBottomSheetDialogFragment() {

    private var mAdapter: BottomSheetChooseTypeAdapter? = null
    /**
     * Callback that receives the tapped row; it is set only through newInstance and may be null.
     */
    private var mConsumer: ((type: TypeTaskEntity) -> Unit)? = null
    /**
     * Index of the category treated as current; it starts at 0 and is replaced by newInstance and
     * by each tap.
     */
    private var mCurrentPage: Int? = 0

    /**
     * Builds the six rows in a fixed order; each carries its enum code, localized title and enum
     * index in textId, and only the first, MyTaskToday, starts selected.
     */
    private fun getData(): ArrayList<TypeTaskEntity> {
        return arrayListOf(
            TypeTaskEntity(ListTaskFragmentTypeEnum.MyTaskToday.code, getString(ListTaskFragmentTypeEnum.MyTaskToday.textId), textId = ListTaskFragmentTypeEnum.MyTaskToday.index, isSelected = true),
            TypeTaskEntity(ListTaskFragmentTypeEnum.MyTaskAssignMe.code, getString(ListTaskFragmentTypeEnum.MyTaskAssignMe.textId), textId = ListTaskFragmentTypeEnum.MyTaskAssignMe.index, isSelected = false),
            TypeTaskEntity(ListTaskFragmentTypeEnum.MyTaskOwner.code, getString(ListTaskFragmentTypeEnum.MyTaskOwner.textId), textId = ListTaskFragmentTypeEnum.MyTaskOwner.index, isSelected = false),
            TypeTaskEntity(ListTaskFragmentTypeEnum.MyTaskInvolvedMe.code, getString(ListTaskFragmentTypeEnum.MyTaskInvolvedMe.textId), textId = ListTaskFragmentTypeEnum.MyTaskInvolvedMe.index, isSelected = false),
            TypeTaskEntity(ListTaskFragmentTypeEnum.MyTaskNeedApprove.code, getString(ListTaskFragmentTypeEnum.MyTaskNeedApprove.textId), textId = ListTaskFragmentTypeEnum.MyTaskNeedApprove.index, isSelected = false),
            TypeTaskEntity(ListTaskFragmentTypeEnum.MyTaskRequireApprove.code, getString(ListTaskFragmentTypeEnum.MyTaskRequireApprove.textId), textId = ListTaskFragmentTypeEnum.MyTaskRequireApprove.index, isSelected = false),
        )
    }

    /**
     * Requests task counts between the start and end of the current week; any exception while
     * building the request goes to MISACommon.handleException.
     */
    private fun getTaskCount() {
        try {
            // Count tasks for the whole current week
            val firstDayOfWeek = DateTimeUtils.getFirstDayOfWeek()
            // Moves the start to 00:00:00 so the range covers the whole first day.
            firstDayOfWeek[Calendar.HOUR_OF_DAY] = 0
            firstDayOfWeek[Calendar.MINUTE] = 0
            firstDayOfWeek[Calendar.SECOND] = 0

            val lastDayOfWeek = DateTimeUtils.getLastDayOfWeek()
            // Moves the end to 23:59:59 so tasks at any time on the last day fall inside the
            // range.
            lastDayOfWeek[Calendar.HOUR_OF_DAY] = 23
            lastDayOfWeek[Calendar.MINUTE] = 59
            lastDayOfWeek[Calendar.SECOND] = 59
            // Both bounds use the same pattern, with milliseconds and a zone offset, so the server
            // gets a consistent range.
            val startTime = DateTimeUtils.convertDateToString(firstDayOfWeek.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
            val endTime = DateTimeUtils.convertDateToString(lastDayOfWeek.time, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")

            val taskCountParamEntity = TaskCountParamEntity(startTime, endTime)
            // The request subscribes on an IO thread and delivers results on the main thread,
            // where the adapter may be changed.
            TaskAPIClient.newInstance().getTaskCount(taskCountParamEntity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseAppResponse<ArrayList<TaskCountDataEntity>>>{
                    override fun onComplete() {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onNext(t: BaseAppResponse<ArrayList<TaskCountDataEntity>>) {
                        // Counts are applied only when the response succeeds and its data is
                        // non-empty, and only the first element is read.
                        if (t.success) {
                            val taskCountData = t.data
                            if (!taskCountData.isNullOrEmpty()) {
                                // Each row's codeType selects the matching counter field, so
                                // MyTaskAssignMe gets totalTaskToMe; a code with no branch keeps
                                // its previous count.
                                mAdapter?.mListData?.forEach { taskType ->
                                    when (taskType.codeType) {

                                        ListTaskFragmentTypeEnum.MyTaskToday.code -> {
                                            taskType.taskCount = t.data?.first()?.totalTaskTodo
                                        }

                                        ListTaskFragmentTypeEnum.MyTaskAssignMe.code -> {
                                            taskType.taskCount = t.data?.first()?.totalTaskToMe
                                        }

                                        ListTaskFragmentTypeEnum.MyTaskOwner.code -> {
                                            taskType.taskCount = t.data?.first()?.totalTaskFromMe
                                        }

                                        ListTaskFragmentTypeEnum.MyTaskInvolvedMe.code -> {
                                            taskType.taskCount = t.data?.first()?.totalTaskRelateToMe
                                        }

                                        ListTaskFragmentTypeEnum.MyTaskNeedApprove.code -> {
                                            taskType.taskCount = t.data?.first()?.totalTaskNeedApprove
                                        }

                                        ListTaskFragmentTypeEnum.MyTaskRequireApprove.code -> {
                                            taskType.taskCount = t.data?.first()?.totalTaskSendedApproval
                                        }
                                    }
                                    // Redraws the list after each row is updated so the new counts
                                    // appear.
                                    mAdapter?.notifyDataSetChanged()
                                }

                            }
                        }

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRcv() {
        try {
            // Vertical list, not reversed.
            requireView().rcvTypeTask.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Passes the current page to the adapter together with the click handler defined
            // below.
            mAdapter = BottomSheetChooseTypeAdapter(mActivity, getData(), mCurrentPage) { type ->
                type.textId?.let { mCurrentPage = it.toInt() }
                mConsumer?.invoke(type)
                // The callback runs before the sheet is dismissed, so it still runs while the
                // sheet is attached.
                dismiss()
            }
            requireView().rcvTypeTask.adapter = mAdapter
            mAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sets up the sheet's content and reports any failure instead of throwing it.
     */
    override fun initView(rootView: View) {
        try {
            initRcv()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * This layout must contain rcvTypeTask, which initRcv looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.bottom_sheet_choose_type_task
    }

    companion object {
        /**
         * Creates the sheet with the page to treat as current and the callback for the tapped row;
         * both are set on the instance before it is shown.
         */
        fun newInstance(currentPage: Int?, consumer: (type: TypeTaskEntity) -> Unit): BottomSheetChooseTypeTask {
            return BottomSheetChooseTypeTask().apply {
                mConsumer = consumer
                mCurrentPage = currentPage
            }
        }
    }
}
