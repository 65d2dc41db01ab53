/*
 * Shows report tasks in a ViewPager with one tab per task state. The set of tabs depends on the
 * screen type and, for employee reports, on the report type. initView runs the setup in a fixed
 * order: initEvents wires the back button, setFakeDate fills mListState, initViewPager hands that
 * same list and the filter fields to a TaskStatePagerAdapter and picks the starting tab, and
 * setTextTime fills the period label. The back button posts ReportDetailEvent, finishes the
 * activity and posts EventCheckShowNPS one second later.
 */
package vn.com.cyretro.tms.viewcontroller.main.report

import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import de.greenrobot.event.EventBus
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.ViewPagerBaseAdapter
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumEmployeeReport
import vn.com.cyretro.tms.entity.enums.EnumScreenType
import vn.com.cyretro.tms.entity.enums.EnumTaskStatus
import vn.com.cyretro.tms.entity.enums.EnumTypeTaskReport
import vn.com.cyretro.tms.entity.overview.tabreport.ReportDetailEvent
import vn.com.cyretro.tms.entity.project.EMarkImportance
import vn.com.cyretro.tms.eventbus.EventCheckShowNPS
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.model.report.ReportTask
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.report.adapter.TaskStatePagerAdapter

/**
 * Its layout comes from getLayoutId and its presenter from getPresenter, both overridden at the
 * end of the class.
 */
class TaskInReportFragment : BaseFragment<ListTaskInReportPresenter>() {

    /**
     * Holds the tabs in display order, and focusCurrentViewPager matches each entry's
     * StateSelected. The adapter gets this same list object, so it must be filled before
     * initViewPager runs. It is only ever appended to and never cleared.
     */
    private val mListState = arrayListOf<ReportTask>()
    /**
     * Stays null until initViewPager builds it.
     */
    var adapter: TaskStatePagerAdapter? = null
    var adapterEisenhower: ViewPagerBaseAdapter? = null
    private var mAssigneeID: String? = null
    private var mFromDate: String? = null
    private var mToDate: String? = null
    private var mProjectNameID: Int? = null
    private var mIsDepartment: String? = null
    private var mScreenType: Int? = null
    /**
     * Used only on ScreenTaskCount. Each recognised status adds one tab, in this list's order.
     * Unrecognised values add nothing, and a null list adds no tabs.
     */
    private var mArrayTaskState: ArrayList<Int>? = null
    /**
     * Compared with each tab's StateSelected to choose the starting tab on every screen except
     * Eisenhower.
     */
    private var mTaskStateSelected: Int? = null
    /**
     * Label text on the TabReportNew, GroupByTenant and GroupByDepartment screens.
     */
    private var mTitleTaskByDate: String? = null
    /**
     * Passed to the adapter. On the Eisenhower screen it is also used directly as the starting tab
     * position, and null means position 0.
     */
    private var mImportance: Int? = null
    /**
     * Picks the employee tab set on ScreenTaskByEmployee. Any value other than the three handled
     * report types, null included, gives the two not-done tabs.
     */
    private var mReportTypeByUser: Int? = null


    companion object {

        /**
         * Writes each argument straight into the new fragment's fields rather than into a Bundle.
         * Every parameter after projectID defaults to null. A null screen type matches no branch
         * in setFakeDate, so no tabs are built, and setTextTime falls through to the from–to
         * label.
         */
        fun newInstance(
            projectID: Int?,
            isDepartment: String? = null,
            screenType: Int? = null,
            assigneeID: String? = null,
            fromDate: String? = null,
            toDate: String? = null,
            arrayTaskState: ArrayList<Int>? = null,
            taskStateSelected: Int? = null,
            titleTaskByDate: String? = null,
            reportTypeByUser: Int? = null,
            mImportance: Int? = null
        ): TaskInReportFragment {
            val instance = TaskInReportFragment()
            instance.mProjectNameID = projectID
            instance.mIsDepartment = isDepartment
            instance.mScreenType = screenType
            instance.mAssigneeID = assigneeID
            instance.mFromDate = fromDate
            instance.mToDate = toDate
            instance.mArrayTaskState = arrayTaskState
            instance.mTaskStateSelected = taskStateSelected
            instance.mTitleTaskByDate = titleTaskByDate
            // The right-hand mImportance is the parameter, which shares its name with the field.
            instance.mImportance = mImportance
            instance.mReportTypeByUser = reportTypeByUser
            return instance
        }
    }

    /**
     * Selects the starting tab once the adapter is attached. On most screens it scans mListState
     * for the first tab whose StateSelected equals mTaskStateSelected. For example, on
     * ScreenOverView a value equal to TaskNotApproval.sateSelected lands on index 3, the fourth
     * tab. The Eisenhower screen instead uses mImportance as a position.
     */
    private fun focusCurrentViewPager() {
        try {
            if (mScreenType != EnumScreenType.ScreenEisenhower.screenType) {
                // A null selection, an empty list or no matching tab all leave the pager on its
                // current page.
                mTaskStateSelected?.let { tasKStateSelected ->
                    if (mListState.isNotEmpty()) {
                        for ((index, item) in mListState.withIndex()){
                            if(item.StateSelected == tasKStateSelected){
                                requireView().findViewById<ViewPager>(R.id.vpListTaskReport).currentItem = index
                                // Stops at the first match, so when two tabs share a state the
                                // earlier one wins.
                                break
                            }
                        }

                    }
                }
            } else {
                val viewPager = requireView().findViewById<ViewPager>(R.id.vpListTaskReport)
                // Eisenhower tabs all carry the same state, so a position is the only way to tell
                // them apart. For example, mImportance 2 opens the third tab and null opens the
                // first.
                viewPager.currentItem = mImportance ?: 0
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Attaches the back-arrow click handler. Exceptions raised while wiring it go to
     * MISACommon.handleException.
     */
    private fun initEvents() {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.ivBackTaskReport)
                .onClick {
                    // Posted before finish so EventBus subscribers get it while this fragment is
                    // still closing.
                    EventBus.getDefault().post(ReportDetailEvent())
                    // The no-argument Handler posts to the clicking thread's looper. The NPS check
                    // runs 1000 ms later, after finish has already been called, and it touches
                    // only EventBus, not views.
                    Handler().postDelayed({
                        postNpsCheck()
                    }, 1000)
                    mActivity.finish()
                }

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun postNpsCheck(){
        EventBus.getDefault().post(
            EventCheckShowNPS()
        )
    }

    /**
     * Rebuilds the pager from the current mListState and the filter fields, then selects the
     * starting tab.
     */
    private fun initViewPager() {
        try {
            // Clears old tabs so that the only tabs left are the ones setupWithViewPager builds
            // from the adapter.
            requireView().findViewById<TabLayout>(R.id.tabStateTaskReport).removeAllTabs()
            adapter = TaskStatePagerAdapter(
                childFragmentManager,
                mProjectNameID,
                mIsDepartment,
                mScreenType,
                mAssigneeID,
                mFromDate,
                mToDate,
                mImportance,
                mReportTypeByUser
            )
            // The !! cannot fail because the adapter was assigned just above. The adapter holds
            // this fragment's list object, not a copy.
            adapter!!.mListState = mListState
            requireView().findViewById<ViewPager>(R.id.vpListTaskReport).adapter = adapter
            // setupWithViewPager creates one tab per adapter page, with titles taken from the
            // adapter.
            requireView().findViewById<TabLayout>(R.id.tabStateTaskReport)
                .setupWithViewPager(requireView().findViewById(R.id.vpListTaskReport))
            // Must come after the adapter is set, so that the chosen index falls within the
            // pager's pages.
            focusCurrentViewPager()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Fills mListState with ReportTask entries (id, title, StateSelected) for the current screen.
     * Screen types not named in any branch get no tabs. Because the method only appends, it must
     * run exactly once before initViewPager.
     */
    private fun setFakeDate() {
        try {
            // Employee reports choose their tabs by mReportTypeByUser alone, not by any other
            // screen rule.
            if (mScreenType == EnumScreenType.ScreenTaskByEmployee.screenType) {
                // The done/not-done report gives 2 tabs, the done report 3, the delayed report 2,
                // and any other type the 2 not-done tabs.
                if (mReportTypeByUser == EnumEmployeeReport.REPORT_DONE_AND_NOT_DONE.type) {
                    mListState.add(
                        ReportTask(
                            EnumTypeTaskReport.TaskDoneByUser.id,
                            getString(R.string.finish),
                            EnumTypeTaskReport.TaskDoneByUser.sateSelected
                        )
                    )
                    mListState.add(
                        ReportTask(
                            EnumTypeTaskReport.TaskNotDone.id,
                            getString(R.string.status_uncompleted),
                            EnumTypeTaskReport.TaskNotDone.sateSelected
                        )
                    )
                } else if (mReportTypeByUser == EnumEmployeeReport.REPORT_DONE.type) {
                    mListState.add(
                        ReportTask(
                            EnumTypeTaskReport.TaskDoneFinishDate.id,
                            getString(R.string.status_completed_on_time),
                            EnumTypeTaskReport.TaskDoneFinishDate.sateSelected
                        )
                    )
                    mListState.add(
                        ReportTask(
                            EnumTypeTaskReport.TaskBeforeDoneFinishDate.id,
                            getString(R.string.status_completed_before),
                            EnumTypeTaskReport.TaskBeforeDoneFinishDate.sateSelected
                        )
                    )
                    mListState.add(
                        ReportTask(
                            EnumTypeTaskReport.TaskDoneOutOfDate.id,
                            getString(R.string.status_completed_late),
                            EnumTypeTaskReport.TaskDoneOutOfDate.sateSelected
                        )
                    )
                } else if (mReportTypeByUser == EnumEmployeeReport.REPORT_AMOUNT_OF_WORK_DELAYED.type) {
                    mListState.add(
                        ReportTask(
                            EnumTypeTaskReport.TaskWorkDelayed.id,
                            getString(R.string.task_delayed),
                            EnumTypeTaskReport.TaskWorkDelayed.sateSelected
                        )
                    )
                    mListState.add(
                        ReportTask(
                            EnumTypeTaskReport.TaskWorkNotDelayed.id,
                            getString(R.string.task_not_delayed),
                            EnumTypeTaskReport.TaskWorkNotDelayed.sateSelected
                        )
                    )
                } else {
                    mListState.add(
                        ReportTask(
                            EnumTypeTaskReport.TaskNotDoneDate.id,
                            getString(R.string.report_not_done_date_des),
                            EnumTypeTaskReport.TaskNotDoneDate.sateSelected
                        )
                    )
                    mListState.add(
                        ReportTask(
                            EnumTypeTaskReport.TaskNotDoneOutDate.id,
                            getString(R.string.report_not_done_out_of_date_des),
                            EnumTypeTaskReport.TaskNotDoneOutDate.sateSelected
                        )
                    )
                }
            } else {
                // These five screens share one fixed set of six tabs: early, on time, late,
                // waiting approval, not done and out of date.
                if (mScreenType == EnumScreenType.ScreenOverView.screenType
                    || mScreenType == EnumScreenType.ScreenReportDetail.screenType
                    || mScreenType == EnumScreenType.ScreenTabReportNew.screenType
                    || mScreenType == EnumScreenType.ScreenReportTaskGroupByTenant.screenType
                    || mScreenType == EnumScreenType.ScreenReportTaskGroupByDepartment.screenType
                ) {
                    mListState.add(
                        ReportTask(
                            EnumTypeTaskReport.TaskDoneEarly.id,
                            getString(R.string.status_completed_before),
                            EnumTypeTaskReport.TaskDoneEarly.sateSelected
                        )
                    )
                    mListState.add(
                        ReportTask(
                            EnumTypeTaskReport.TaskDone.id,
                            getString(R.string.status_completed_on_time),
                            EnumTypeTaskReport.TaskDone.sateSelected
                        )
                    )
                    mListState.add(
                        ReportTask(
                            EnumTypeTaskReport.TaskDoneExpired.id,
                            getString(R.string.status_completed_late),
                            EnumTypeTaskReport.TaskDoneExpired.sateSelected
                        )
                    )
                    mListState.add(
                        ReportTask(
                            EnumTypeTaskReport.TaskNotApproval.id,
                            getString(R.string.status_waiting_approval),
                            EnumTypeTaskReport.TaskNotApproval.sateSelected
                        )
                    )
                    mListState.add(
                        ReportTask(
                            EnumTypeTaskReport.TaskNotDone.id,
                            getString(R.string.status_uncompleted),
                            EnumTypeTaskReport.TaskNotDone.sateSelected
                        )
                    )
                    mListState.add(
                        ReportTask(
                            EnumTypeTaskReport.TaskExpired.id,
                            getString(R.string.status_out_of_date),
                            EnumTypeTaskReport.TaskExpired.sateSelected
                        )
                    )
                } else if (mScreenType == EnumScreenType.ScreenTaskCount.screenType) {
                    // Tabs follow the caller's status order. For example, [OUT_OF_DATE, ON_TIME]
                    // yields "out of date" then "completed on time". A repeated status adds a
                    // second identical tab.
                    mArrayTaskState?.forEach { status ->
                        when (status) {
                            EnumTaskStatus.ON_TIME.value -> {
                                mListState.add(
                                    ReportTask(
                                        EnumTypeTaskReport.TaskDone.id,
                                        getString(R.string.status_completed_on_time),
                                        EnumTypeTaskReport.TaskDone.sateSelected
                                    )
                                )
                            }
                            EnumTaskStatus.OVER_TIME.value -> {
                                mListState.add(
                                    ReportTask(
                                        EnumTypeTaskReport.TaskDoneExpired.id,
                                        getString(R.string.status_completed_late),
                                        EnumTypeTaskReport.TaskDoneExpired.sateSelected
                                    )
                                )
                            }

                            EnumTaskStatus.WAITING_FOR_APPROVE.value -> {
                                mListState.add(
                                    ReportTask(
                                        EnumTypeTaskReport.TaskNotApproval.id,
                                        getString(R.string.status_waiting_approval),
                                        EnumTypeTaskReport.TaskNotApproval.sateSelected
                                    )
                                )
                            }

                            EnumTaskStatus.OUT_OF_DATE.value -> {
                                mListState.add(
                                    ReportTask(
                                        EnumTypeTaskReport.TaskExpired.id,
                                        getString(R.string.status_out_of_date),
                                        EnumTypeTaskReport.TaskExpired.sateSelected
                                    )
                                )
                            }

                            EnumTaskStatus.NOT_DONE.value -> {
                                mListState.add(
                                    ReportTask(
                                        EnumTypeTaskReport.TaskNotDone.id,
                                        getString(R.string.status_uncompleted),
                                        EnumTypeTaskReport.TaskNotDone.sateSelected
                                    )
                                )
                            }

                            EnumTaskStatus.BEFORE.value -> {
                                mListState.add(
                                    ReportTask(
                                        EnumTypeTaskReport.TaskDoneEarly.id,
                                        getString(R.string.status_completed_before),
                                        EnumTypeTaskReport.TaskDoneEarly.sateSelected
                                    )
                                )
                            }
                        }
                    }
                } else if (mScreenType == EnumScreenType.ScreenEisenhower.screenType) {
                    // The tab at position 0 to 3 holds the id of NONE, IMPORTANCE, URGENCY and
                    // BOTH in that order. focusCurrentViewPager chooses among them by position
                    // only.
                    val none = EMarkImportance.NONE

                    // Eisenhower tabs are selected by position, so every tab carries NONE as its state
                    mListState.add(
                        ReportTask(
                            none.value,
                            getString(R.string.consider_skipping),
                            none.value
                        )
                    )
                    mListState.add(
                        ReportTask(
                            EMarkImportance.IMPORTANCE.value,
                            getString(R.string.schedule_work_later),
                            none.value
                        )
                    )
                    mListState.add(
                        ReportTask(
                            EMarkImportance.URGENCY.value,
                            getString(R.string.give_it_to_the_right_person),
                            none.value
                        )
                    )
                    mListState.add(
                        ReportTask(
                            EMarkImportance.BOTH.value,
                            getString(R.string.task_need),
                            none.value
                        )
                    )
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Sets the period label. ScreenOverView shows the "this week" string. The three grouped-report
     * screens show mTitleTaskByDate. Eisenhower clears and hides the label. Every other screen
     * formats both dates as dd/MM/yyyy into the from–to template.
     */
    private fun setTextTime() {
        try {
            if (mScreenType != EnumScreenType.ScreenOverView.screenType) {
                if (mScreenType == EnumScreenType.ScreenTabReportNew.screenType
                    || mScreenType == EnumScreenType.ScreenReportTaskGroupByTenant.screenType
                    || mScreenType == EnumScreenType.ScreenReportTaskGroupByDepartment.screenType
                ) {
                    requireView().findViewById<TextView>(R.id.tvTimeTaskReport).text =
                        mTitleTaskByDate
                } else {
                    if (mScreenType != EnumScreenType.ScreenEisenhower.screenType)
                        requireView().findViewById<TextView>(R.id.tvTimeTaskReport).text =
                            String.format(
                                getString(R.string.template_from_to_date),
                                mFromDate?.let {
                                    DateTimeUtil.convertDateTime(
                                        it,
                                        "dd/MM/yyyy"
                                    )
                                },
                                mToDate?.let {
                                    DateTimeUtil.convertDateTime(
                                        it,
                                        "dd/MM/yyyy"
                                    )
                                }
                            )
                    else {
                        // The text is cleared before gone(), so the hidden view keeps no stale
                        // label.
                        requireView().findViewById<TextView>(R.id.tvTimeTaskReport).text = ""
                        requireView().findViewById<TextView>(R.id.tvTimeTaskReport).gone()
                    }
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvTimeTaskReport).text =
                    getString(R.string.this_week)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Order matters: tabs must exist before initViewPager shares and focuses them. Each step
     * catches its own exceptions, so a failure in one step does not skip the later ones.
     */
    override fun initView(view: View) {
        try {
            // Forces a white status bar on the host activity every time the view is built.
            mActivity.window.statusBarColor = Color.WHITE
            initEvents()
            setFakeDate()
            initViewPager()
            setTextTime()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Builds a new presenter tied to this fragment, with its own CompositeDisposable.
     */
    override fun getPresenter(): ListTaskInReportPresenter {
        return ListTaskInReportPresenter(this, CompositeDisposable())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_list_task_report
    }
}
