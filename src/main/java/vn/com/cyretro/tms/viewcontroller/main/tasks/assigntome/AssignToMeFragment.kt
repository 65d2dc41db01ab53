/*
 * Shows the user's tasks grouped by project in an expandable list, loaded through a presenter and
 * refreshed by EventBus events. initView sets up pull-to-refresh, loads at once only for the
 * MyTaskToday type and registers for events. Other types wait until initializeFragmentData is
 * called. Each load clears the current list and asks the presenter, which answers through
 * getListSuccess and visibleShimmer. Row actions go through TaskBusiness.getHasEditPermission with
 * an action object. Events either replace filterEntity and reload, or set shouldReloadOnResume so
 * the next onResume reloads once.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome

import android.view.View
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.ListTaskFragmentTypeEnum
import vn.com.cyretro.tms.entity.enums.SubTaskActionEnum
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.tasks.ListOtherParamsEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskGetParam
import vn.com.cyretro.tms.eventbus.TaskApprovalSaveEvent
import vn.com.cyretro.tms.eventbus.TaskApprovalUpdateEvent
import vn.com.cyretro.tms.eventbus.TaskDeleteEvent
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.eventbus.TaskFilterByStateEvents
import vn.com.cyretro.tms.eventbus.TaskFilterEvent
import vn.com.cyretro.tms.eventbus.TaskFilterStatusEvent
import vn.com.cyretro.tms.eventbus.TaskStatusEvent
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome.adapters.CustomExpandbleListAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

class AssignToMeFragment : BaseFragment<IAssignToMePresenter>(), IAssignToMe {

    var isFilterStatus: Boolean = false
    /**
     * Decides whether initView loads at once and which events are ignored; newInstance overwrites
     * this default.
     */
    internal var type: ListTaskFragmentTypeEnum = ListTaskFragmentTypeEnum.MyTaskToday
    /**
     * Passed unchanged to the presenter on every load; filter and status events replace it.
     */
    private var filterEntity: TaskGetParam? = null
    internal var expandAdapter: CustomExpandbleListAdapter? = null
    /**
     * After a successful load this points at the same list the adapter holds, so clearing or
     * removing here changes what the adapter shows.
     */
    internal var listResponse = arrayListOf<Project>()
    /**
     * Set by approval and update events and consumed by onResume, which reloads once and then
     * resets it.
     */
    private var shouldReloadOnResume: Boolean = false
    /**
     * Guards against loading twice through initializeFragmentData; onNewFilter and onResume also
     * check it so a list that was never loaded is not fetched early.
     */
    private var initialized: Boolean = false

    /**
     * Caller-supplied callback, run on every pull-to-refresh just before this list reloads.
     */
    private var mConsumer: (() -> Unit)? = null

    override fun checkShowNPS() {
        try {
            activity?.supportFragmentManager?.run {
                MISACommon.checkShowNPS(this, true)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }

    }

    companion object {
        /**
         * The type, filter and callback are written straight into fields, not into a Bundle.
         */
        fun newInstance(
            type: ListTaskFragmentTypeEnum,
            filter: TaskGetParam?,
            consumer: () -> Unit
        ): AssignToMeFragment {
            val fragment =
                AssignToMeFragment()
            fragment.type = type
            fragment.filterEntity = filter
            fragment.mConsumer = consumer
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_assign_to_me
    }

    override fun initView(view: View) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swSwipeRefreshLayout).setOnRefreshListener{onRefreshData()
        }
        // Only the MyTaskToday list loads on creation; the other types load when the host calls
        // initializeFragmentData.
        if (type == ListTaskFragmentTypeEnum.MyTaskToday) {
            initializeFragmentData()
        }

        // The check keeps register from being called a second time if initView runs again for the
        // same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun initializeFragmentData() {
        // The flag is set before the request starts, so a second call makes no new request even
        // while the first is still in flight.
        if (!initialized) {
            initialized = true
            getData(true)
        }
    }

    private fun getData(isShowError: Boolean, isShowShimmer: Boolean = true) {
        // Empties the list shown before the request so old rows are not left on screen; the
        // adapter holds the same list instance after an earlier success.
        listResponse.clear()
        expandAdapter?.notifyDataSetChanged()
        mPresenter.getTaskUser(type, filterEntity, isShowError, isShowShimmer)
    }

    override fun getListSuccess(response: ArrayList<Project>?) {
        // A null or empty answer goes to the else branch, which shows the empty view and its
        // no-data styling.
        if (!response.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.lnEmpty).visibility = View.INVISIBLE
            requireView().findViewById<ExpandableListView>(R.id.elvData).visibility = View.VISIBLE
            listResponse = response
            // Sorting needs at least two projects; the comparator orders them by its own rules.
            if (listResponse.size > 1) listResponse.sortWith(ProjectDepartmentNameComparator())
            // A new adapter is built on each success; its callback sends each row action to the
            // matching handler, and unknown actions do nothing.
            expandAdapter = CustomExpandbleListAdapter(
                mActivity,
                listResponse
            ) { taskDetail, typeAction ->

                when (typeAction) {
                    SubTaskActionEnum.CLICK_ITEM -> {
                        AloneFragmentActivity.with(mActivity)
                            .parameters(
                                TaskDetailFragment.newBundle(
                                    taskDetail?.taskID
                                )
                            )
                            .start(TaskDetailFragment::class.java)
                    }

                    SubTaskActionEnum.CHOOSE_DUE_DATE -> {
                        actionChooseCalendar(taskDetail)
                    }

                    SubTaskActionEnum.CHANGE_STATUS -> {
                        doneTask(taskDetail)
                    }

                    SubTaskActionEnum.CHOOSE_IMPLEMENTER -> actionChooseAssignee(taskDetail)

                    else -> {}
                }
            }
            requireView().findViewById<ExpandableListView>(R.id.elvData).setAdapter(expandAdapter)
            // Opens every project group so all tasks are visible without tapping.
            listResponse.forEachIndexed { index, _ ->
                requireView().findViewById<ExpandableListView>(R.id.elvData).expandGroup(index)
            }
            // A non-empty answer can still have no tasks. For example, two projects whose task
            // lists are both empty leave hasData false, so the empty view shows without the
            // no-data styling.
            var hasData = false
            listResponse.forEach {
                if (!it?.tasks.isNullOrEmpty()) {
                    hasData = true
                }
            }
            if (hasData) {
                requireView().findViewById<LinearLayout>(R.id.lnEmpty).visibility = View.INVISIBLE
                requireView().findViewById<ExpandableListView>(R.id.elvData).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.lnEmpty).visibility = View.VISIBLE
                requireView().findViewById<ExpandableListView>(R.id.elvData).visibility = View.INVISIBLE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnEmpty).visibility = View.VISIBLE
            requireView().findViewById<ExpandableListView>(R.id.elvData).visibility = View.INVISIBLE
            setIconNoDataUsingBackground()
        }
    }

    /**
     * Hides viewNoData and replaces the empty-state image and text colour; any failure is passed
     * to handleException.
     */
    private fun setIconNoDataUsingBackground() {
        try {
            requireView().findViewById<View>(R.id.viewNoData).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.ivEmpty).setImageResource(R.drawable.ic_group_45108)
            requireView().findViewById<TextView>(R.id.tvEmpty).setTextColor(
                ContextCompat.getColor(
                    mActivity,
                    R.color.textBlack
                )
            )

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun getPresenter(): IAssignToMePresenter = AssignToMePresenter(this, compositeDisposable)

    /**
     * The action object goes to the edit-permission check as its callback; what happens when
     * permission is missing is decided in TaskBusiness.
     */
    private fun doneTask(taskDetail: TaskDetailEntity?) {
        try {
            TaskBusiness.getHasEditPermission(
                taskDetail,
                mActivity,
                CompleteTaskAction(taskDetail, this)
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun actionChooseCalendar(taskDetail: TaskDetailEntity?) {
        try {
            TaskBusiness.getHasEditPermission(
                taskDetail,
                mActivity,
                ChooseDueDateAction(taskDetail, this)
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun actionChooseAssignee(taskDetail: TaskDetailEntity?) {
        try {
            TaskBusiness.getHasEditPermission(
                taskDetail,
                mActivity,
                ChooseAssigneeAction(taskDetail, this)
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Internal so that TaskDoneAction in this package can call it.
     */
    internal fun actionTaskDone(taskDetail: TaskDetailEntity?) {
        try {
            TaskBusiness.getHasEditPermission(
                taskDetail,
                mActivity,
                SetTaskDoneAction(taskDetail, this)
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    @Subscribe
    fun onDeleteChildTask(event: TaskDeleteEvent) {
        // Removes matching tasks from every project; a project left with no tasks stays as an
        // empty group.
        listResponse.forEach { projectEntity ->
            projectEntity?.tasks?.removeAll(TaskIdMatcher(event))
        }
        expandAdapter?.notifyDataSetChanged()
    }

    @Subscribe
    fun onFilterByTaskState(events: TaskFilterByStateEvents) {
        try {
            // Only list types outside these four reload, without an error display, when the state
            // filter changes.
            when (type) {
                ListTaskFragmentTypeEnum.MyTaskAssignMe,
                ListTaskFragmentTypeEnum.MyTaskInvolvedMe,
                ListTaskFragmentTypeEnum.MyTaskOwner,
                ListTaskFragmentTypeEnum.MyTaskToday -> {
                    // These list types do not reload on a state filter
                }
                else -> {
                    getData(false)
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }

    }

    @Subscribe
    fun onNewFilter(event: TaskFilterEvent) {
        // The approval lists and the Today list keep their own filter; every other type stores the
        // new one.
        when (type) {
            ListTaskFragmentTypeEnum.MyTaskNeedApprove,
            ListTaskFragmentTypeEnum.MyTaskRequireApprove,
            ListTaskFragmentTypeEnum.MyTaskToday -> {
                // These list types ignore the general filter
            }

            else -> {
                filterEntity = event.filter
                // A list not yet loaded only keeps the filter and uses it on its first load.
                if (initialized) {
                    getData(false)
                }

            }
        }

    }

    fun onRefreshData() {
        try {
            // The swipe spinner is stopped at once, because getData below passes isShowShimmer
            // false so no shimmer replaces it.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swSwipeRefreshLayout).isRefreshing = false
            // Runs the callback before the reload.
            mConsumer?.invoke()
            getData(true, false)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onResume() {
        super.onResume()
        // Both conditions are needed, so a list that never loaded is not fetched here.
        if (initialized && shouldReloadOnResume) {
            getData(false)
            shouldReloadOnResume = false
        }
    }

    @Subscribe
    fun onSaveApprovalSuccess(event: TaskApprovalSaveEvent) {
        // Only the two approval lists mark themselves for a reload on the next resume; they do not
        // reload at once.
        if (type == ListTaskFragmentTypeEnum.MyTaskNeedApprove
            || type == ListTaskFragmentTypeEnum.MyTaskRequireApprove
        ) {
            shouldReloadOnResume = true
        }
    }

    @Subscribe
    fun onTaskFilterStatusEvent(event: TaskFilterStatusEvent) {
        // Replaces the whole filter with one carrying only the status text, dropping any earlier
        // filter. It reloads for every type, even before initialization.
        filterEntity =
            TaskGetParam(null, null, null, ListOtherParamsEntity(event.eStatusTask.status.toString()), null)
        getData(false)
    }

    @Subscribe
    fun onTaskStatusEvent(event: TaskStatusEvent) {
        // Same as the status event, but the value goes into the second slot of
        // ListOtherParamsEntity.
        filterEntity =
            TaskGetParam(null, null, null, ListOtherParamsEntity(null, event.event.value), null)
        getData(false)
    }

    @Subscribe
    fun onUpdateApprovalSuccess(event: TaskApprovalUpdateEvent) {
        if (type == ListTaskFragmentTypeEnum.MyTaskNeedApprove
            || type == ListTaskFragmentTypeEnum.MyTaskRequireApprove
        ) {
            shouldReloadOnResume = true
        }
    }

    @Subscribe
    fun onUpdateTask(event: TaskDetailUpdateEvent) {
        // Reloads now and also marks a reload for the next resume, so a task update can cause two
        // loads.
        shouldReloadOnResume = true
        getData(false)

    }


    /**
     * Showing the shimmer hides both the list and the empty view. Hiding it does not bring them
     * back; getListSuccess sets their visibility.
     */
    override fun visibleShimmer(isVisible: Boolean) {
        if (isVisible) {
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).startShimmer()
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).visibility = View.VISIBLE
            requireView().findViewById<ExpandableListView>(R.id.elvData).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnEmpty).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).stopShimmer()
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmer).visibility = View.INVISIBLE
        }
    }


}
