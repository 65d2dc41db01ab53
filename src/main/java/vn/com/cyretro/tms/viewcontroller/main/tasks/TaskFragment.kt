/*
 * Hosts the task screen: a toolbar, a tab strip backed by a ViewPager with one AssignToMeFragment
 * page per ListTaskFragmentTypeEnum value, and a collapsible panel listing tasks that wait for the
 * user's approval. initView runs the setup in a fixed order: it registers on EventBus, restores
 * the cached filter before the pages are built with it, creates the approval adapter before the
 * presenter is asked to fill it, then builds the pages and asks for tab counts. The presenter
 * answers through the ITaskView callbacks, which refill the approval adapter, drop approved or
 * rejected items and write counts into the shared tab titles. The selected page index and
 * isShowFilter decide what the toolbar's second right button opens and whether the approval panel
 * may show, and a TaskDetailUpdateEvent reloads the approval list.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import kotlinx.android.synthetic.main.fragment_task_main.*
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.CustomToolbar
import vn.com.cyretro.tms.entity.enums.ListTaskFragmentTypeEnum
import vn.com.cyretro.tms.entity.tasks.TaskCountDataEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskGetParam
import vn.com.cyretro.tms.entity.tasks.TaskTabEntity
import vn.com.cyretro.tms.eventbus.OnSuccessUserInfo
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch.QuickSearchFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.DialogAddTask
import vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome.AssignToMeFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome.adapters.TaskNeedApprovalAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.dialog.BottomSheetChooseTypeTask
import vn.com.cyretro.tms.viewcontroller.main.tasks.filters.BottomSheetFilterTask
import vn.com.cyretro.tms.viewcontroller.main.tasks.filters.EFilterTask
import vn.com.cyretro.tms.viewcontroller.main.tasks.filters.EStatusTask
import vn.com.cyretro.tms.viewcontroller.main.tasks.filters.ETaskStatus
import vn.com.cyretro.tms.viewcontroller.main.tasks.filters.taskstatefilter.BottomSheetTaskFilterWithState
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.dialogs.DialogConfirmApproval

class TaskFragment : BaseFragment<ITaskPresenter>(), ITaskView {
    /**
     * Assigned in initViewPager; getTaskCountSuccess reads it, which works because getTaskCount is
     * requested only after this assignment.
     */
    private lateinit var adapter: FragmentViewPagerAdapter
    /**
     * False on the MyTaskToday page and true on every other page, as set in onPageSelected; it
     * decides whether the second right toolbar button opens a filter sheet or the add-task screen.
     */
    var isShowFilter: Boolean = false

    /**
     * Index of the selected page, written by onPageSelected; it starts at 0 because the listener
     * is not called for the page shown first.
     */
    private var mPositionScreenDisplay = 0
    /**
     * Null until initRcvListTaskNeedApproval runs; every use goes through a safe call, so
     * callbacks arriving before that change nothing.
     */
    private var mTaskNeedApprovalAdapter: TaskNeedApprovalAdapter? = null
    /**
     * Overwritten by getCacheTaskGetParam; whatever value it holds when initViewPager runs is the
     * one each page receives.
     */
    internal var filterEntity: TaskGetParam? = TaskGetParam.getDefault()
    override fun getLayoutId() = R.layout.fragment_task_main

    /**
     * Preferences key under which the filter is kept as a Gson JSON string of TaskGetParam.
     */
    internal val CACHE_TASK_GET_PARAM = "CACHE_TASK_GET_PARAM"
    /**
     * textId of the last choice in BottomSheetChooseTypeTask; it is passed back when the sheet
     * reopens and is also used as the pager index.
     */
    private var mCurrentPage: Int? = 0
    private var mIsViewMore: Boolean = true// true = hiển thị view more chưa click, = false là đã click vào view more rồi

    /**
     * Handed to BottomSheetFilterTask as its current choice when the filter sheet opens from a
     * page that is not an approval page.
     */
    internal var eFilterTask = EFilterTask.TIME
    internal var eStatusTask = EStatusTask.ALL

    // danh sách lọc trạng thái công việc
    internal var eTaskStatus = ETaskStatus.ALL
    /**
     * One entry per page, in enum order, each starting with count 0; the same list instance goes
     * to the adapter, so counts written through adapter.titles are read back here by
     * updateTaskCount.
     */
    val titles = arrayListOf<TaskTabEntity>()
    /**
     * The order matters: the filter must be loaded before initViewPager, and the approval adapter
     * must exist before the approval list is requested.
     */
    override fun initView(view: View) {

        // The guard keeps a second initView call from registering again, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // lấy cache bộ lọc
        getCacheTaskGetParam()

        // khởi tạo rcv danh sách công việc cần duyệt
        initRcvListTaskNeedApproval()
        // call api lấy danh sách công việc cần duyệt
        getAllTaskNeedToApprove()

        // Runs after getCacheTaskGetParam so each page is created with the restored filter.
        initViewPager()

        // Starts in the state onPageSelected gives the MyTaskToday page: no second button and an
        // add icon on the right button.
        tbToolbar.findViewById<AppCompatImageView>(vn.com.cyretro.tms.R.id.ivRightSecond).visibility = View.INVISIBLE
        tbToolbar.findViewById<AppCompatImageView>(vn.com.cyretro.tms.R.id.ivRight)
            .setImageResource(vn.com.cyretro.tms.R.drawable.ic_add_white)
        // Tapping the title opens the list-type sheet; the chosen item's textId is stored, its
        // title replaces the toolbar text, and the pager jumps to textId, or to 0 when textId is
        // null, so a textId doubles as a page index.
        tbToolbar.findViewById<AppCompatTextView>(R.id.tvTitle).setOnClickListener {
            MISACommon.disableView(it)
            val bottomSheet = BottomSheetChooseTypeTask.newInstance(mCurrentPage) {
                this.mCurrentPage = it.textId
                tbToolbar.findViewById<AppCompatTextView>(R.id.tvTitle).text = it.title
                vpContent.currentItem = it.textId ?: 0
            }
            bottomSheet.show(parentFragmentManager)
        }
        tbToolbar.findViewById<AppCompatTextView>(R.id.tvTitle)
            .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_nav_down_24, 0)
        // compoundDrawables is ordered start, top, end, bottom, so index 2 is the down arrow set
        // just above; it is tinted white, and the !! throws if the fragment has no context.
        tbToolbar.findViewById<AppCompatTextView>(R.id.tvTitle).compoundDrawables[2].setTint(context?.getColor(R.color.white)!!)

        // Left opens quick search and right opens the add-task screen; the second right button
        // depends on the page shown.
        tbToolbar.onClickListener = (object : CustomToolbar.OnClickListener {
            override fun actionClickLeft() {
                gotoSearchView()
            }

            override fun actionClickRight() {
                // thêm công việc
                AloneFragmentActivity.with(requireContext())
                    .start(DialogAddTask::class.java)
            }

            override fun actionClickRightSecond() {
                // On the two approval pages a state filter sheet opens; on other filterable pages
                // the time/status filter sheet opens with eFilterTask; when filtering is off, the
                // same add-task screen as the right button opens.
                if (isShowFilter) {
                    if (mPositionScreenDisplay == ListTaskFragmentTypeEnum.MyTaskNeedApprove.index ||
                        mPositionScreenDisplay == ListTaskFragmentTypeEnum.MyTaskRequireApprove.index
                    ) {
                        val filterState = BottomSheetTaskFilterWithState.newInstance { _ -> }
                        filterState.show(parentFragmentManager, null)
                    } else {
                        // hiển thị filter
                        val bottomSheetTaskFilter = BottomSheetFilterTask(eFilterTask, TaskFilterTypeCallback(this@TaskFragment))
                        bottomSheetTaskFilter.show(parentFragmentManager, null)
                    }
                } else {
                    AloneFragmentActivity.with(requireContext())
                        .start(DialogAddTask::class.java)
                }
            }
        })

        initEvents()
    }

    /**
     * get cache param
     */
    private fun getCacheTaskGetParam() {
        // A null or empty cached string gives the default parameters, and anything else is parsed
        // with Gson.
        try {
            val cacheTaskGetParam = AppPreferences.getString(CACHE_TASK_GET_PARAM)
            filterEntity = if (cacheTaskGetParam.isNullOrEmpty())
                TaskGetParam.getDefault()
            else
                Gson().fromJson(cacheTaskGetParam, TaskGetParam::class.java)
            Log.e("taskdebug", "taskdebug")
        } catch (e: Exception) {
            // Malformed JSON throws here; the error goes to the shared handler and filterEntity
            // keeps its earlier value, the default from its initializer.
            MISACommon.handleException(e)
        }
    }

    /**
     * get danh sách công việc cần duyệt
     */
    private fun getAllTaskNeedToApprove() {
        // Hiding the list before each request means a reload always ends with the list collapsed;
        // the success callback only sets the outer panel, and the list reappears only through the
        // view-all toggle.
        try {
            // ẩn danh sách công việc cần duyệt
            rcvListTaskNeedApproval.visibility = View.GONE
            mPresenter.getAllTaskNeedToApprove()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    private fun gotoSearchView() {
        AloneFragmentActivity.with(mActivity)
            .start(QuickSearchFragment::class.java)
    }

    /**
     * init events
     */
    private fun initEvents() {
        try {
            // The first tap shows the list and scrolls it to the top when it has items, the next
            // tap hides it, and so on; the arrow turns on every tap so its direction follows the
            // state.
            llViewAllAndCollapse.setOnClickListener {
                MISACommon.disableView(it)
                if (mIsViewMore) {
                    mIsViewMore = false
                    rcvListTaskNeedApproval.visibility = View.VISIBLE  // hiển thị rcv
                    if (!mTaskNeedApprovalAdapter?.mListData.isNullOrEmpty()) // scroll về vị trí đầu tiên của item trong rcv
                        rcvListTaskNeedApproval.scrollToPosition(0)
                } else {
                    mIsViewMore = true
                    rcvListTaskNeedApproval.visibility = View.GONE    //  ẩn rcv
                }
                rotateImage(ivCollapse)  // quay hình mũi tên

            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * khởi tạo rcv danh sách công việc cần duyệt
     */
    private fun initRcvListTaskNeedApproval() {
        try {
            // A vertical, non-reversed list.
            rcvListTaskNeedApproval.layoutManager = LinearLayoutManager(
                mActivity, RecyclerView.VERTICAL, false
            )
            // Starts with an empty list that getAllTaskNeedToApproveSuccess fills; approve and
            // reject share showDialogApproval with a flag, and tapping an item opens
            // TaskDetailFragment for its taskID, which may be null.
            mTaskNeedApprovalAdapter = TaskNeedApprovalAdapter(
                mActivity,
                arrayListOf(),
                object : TaskNeedApprovalAdapter.IOnCLickListener {
                    override fun onClickApprove(item: TaskDetailEntity?) {
                        showDialogApproval(true, item)
                    }

                    override fun onClickReject(item: TaskDetailEntity?) {
                        showDialogApproval(false, item)
                    }

                    override fun onClickItemListener(item: TaskDetailEntity?) {
                        AloneFragmentActivity.with(mActivity)
                            .parameters(
                                TaskDetailFragment.newBundle(item?.taskID)
                            )
                            .start(TaskDetailFragment::class.java)
                    }
                })
            rcvListTaskNeedApproval.adapter = mTaskNeedApprovalAdapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun rotateImage(image: ImageView) {
        // rotationBy adds to the current angle, so taps take the arrow to 180, then 360, which
        // looks like the start again; each turn lasts 300 ms at constant speed.
        image.animate()
            .rotationBy(180f)
            .setDuration(300)
            .setInterpolator(LinearInterpolator())
            .start()
    }


    /*=================================== show dialog confirm approval/reject ========================================*/
    private fun showDialogApproval(isApproval: Boolean, item: TaskDetailEntity?) {
        // The consumer receives the typed comment and sends it to the presenter together with the
        // approve/reject flag and the item; the outcome comes back through
        // onApprovalOrRejectSuccess or onApprovalOrRejectFailed.
        val dialogConfirmApproval = DialogConfirmApproval()
            .setIsApproval(isApproval)
            .setConsumer { comment ->
                mPresenter.updateUserApproval(isApproval, comment, item)

            }
        dialogConfirmApproval.let { it.show(parentFragmentManager) }
    }

    /**
     * init view pager
     */
    private fun initViewPager() {
        // khởi tạo list fragment
        val fragments = ArrayList<Fragment>()
        // Pages and titles are added in the same enum order, so tab i, page i and titles[i] always
        // describe the same list type.
        for (listTaskType in ListTaskFragmentTypeEnum.values()) {
            // When a page calls back, the approval panel and list are hidden and the approval list
            // is requested again.
            fragments.add(AssignToMeFragment.newInstance(listTaskType, filterEntity) {
                llListTaskNeedApproval.visibility = View.GONE
                rcvListTaskNeedApproval.visibility = View.GONE
                getAllTaskNeedToApprove()
            })

            val code = listTaskType.code
            val title = getString(listTaskType.textId)
            titles.add(TaskTabEntity(code, title, 0))
        }
        adapter = FragmentViewPagerAdapter(childFragmentManager, fragments, titles)

        vpContent.adapter = adapter
        // The offscreen limit equals the page count, so every page stays alive while the user
        // switches tabs.
        vpContent.offscreenPageLimit = fragments.size
        vpContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Runs on every page change and sets the toolbar buttons, the approval panel and the
            // page data for the new index.
            override fun onPageSelected(position: Int) {
                mPositionScreenDisplay = position

                if (position == ListTaskFragmentTypeEnum.MyTaskToday.index) {
                    isShowFilter = false
                    tbToolbar.findViewById<AppCompatImageView>(vn.com.cyretro.tms.R.id.ivRightSecond).visibility =
                        View.INVISIBLE
                    tbToolbar.findViewById<AppCompatImageView>(vn.com.cyretro.tms.R.id.ivRight)
                        .setImageResource(vn.com.cyretro.tms.R.drawable.ic_add_white)
                } else {
                    tbToolbar.findViewById<AppCompatImageView>(vn.com.cyretro.tms.R.id.ivRightSecond).visibility =
                        View.VISIBLE
                    tbToolbar.findViewById<AppCompatImageView>(R.id.ivRight)
                        .setImageResource(vn.com.cyretro.tms.R.drawable.ic_add_white)
                    isShowFilter = true
                    tbToolbar.findViewById<AppCompatImageView>(R.id.ivRightSecond)
                        .setImageResource(vn.com.cyretro.tms.R.drawable.ic_filter_white)
                }

                // The panel shows only when the page is not MyTaskNeedApprove and the adapter
                // holds at least one item.
                llListTaskNeedApproval.isVisible =
                    position != ListTaskFragmentTypeEnum.MyTaskNeedApprove.index && mTaskNeedApprovalAdapter?.mListData
                        .isNullOrEmpty().not()

                // The safe cast skips pages of another type; each selection asks the page to
                // initialize its data.
                val currentFragment = fragments[position] as? AssignToMeFragment
                currentFragment?.let {
                    it.initializeFragmentData()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // setupWithViewPager builds tabs from getPageTitle; the loop then swaps in custom views
        // for positions 0 to 5, and getTabAt returns null past the last tab, so the safe call
        // skips those positions.
        tlTabLayout.setupWithViewPager(vpContent)
        for (i in 0..5) {
            tlTabLayout.getTabAt(i)?.customView =
                adapter.getTabView(i, i == tlTabLayout.selectedTabPosition)
        }
        tlTabLayout.addOnTabSelectedListener(TaskTabSelectedListener(this, vpContent))
        // Requested only after adapter is assigned, because getTaskCountSuccess reads it.
        mPresenter.getTaskCount()
    }

    /**
     * Takes the count from titles, the list shared with the adapter; for example a title "Việc"
     * with count 4 shows "Việc (4)", while a count of 0 or below shows the bare title, and the
     * separate count view stays hidden in both cases.
     */
    private fun updateTaskCount(count: Int, view: View?, currentPosition: Int, positionSelected: Int) {
        val tvNameItem = view?.findViewById<TextView>(vn.com.cyretro.tms.R.id.tvTextName)

        if (count > 0) {
            tvNameItem?.let {
                it.text = String.format("%s (%s)", titles[currentPosition].title, titles[currentPosition].count)
            }
        } else {
            tvNameItem?.text = titles[currentPosition].title
        }

        view?.findViewById<TextView>(vn.com.cyretro.tms.R.id.tvCount)?.visibility = View.GONE
    }


    /**
     * ViewPager Adapter
     */
    inner class FragmentViewPagerAdapter(
        fm: FragmentManager, var fragments: ArrayList<Fragment>, var titles: ArrayList<TaskTabEntity>
    ) : FragmentPagerAdapter(fm) {

        override fun getCount() = fragments.size
        override fun getPageTitle(position: Int) = titles[position].title

        override fun getItem(i: Int) = fragments[i]

        /**
         * Collects every view that getTabView creates, appending on each call.
         */
        var views: MutableList<View> = ArrayList()

        /**
         * getTabView
         */
        @SuppressLint("InflateParams")
        fun getTabView(i: Int, isSelected: Boolean): View {
            val v = LayoutInflater.from(context).inflate(R.layout.item_tab_task, null)

            if (isSelected) {
                v.findViewById<TextView>(R.id.tvTextName).alpha = 1f
                v.findViewById<LinearLayout>(R.id.lnRoot)
                    .setBackgroundResource(vn.com.cyretro.tms.R.drawable.bg_white_opacity_radius_medium)
            } else
                v.findViewById<TextView>(R.id.tvTextName).alpha = 0.5f

            if (titles[i].count > 0) {
                v.findViewById<TextView>(R.id.tvTextName).text =
                    String.format("%s (%s)", getPageTitle(i).toString(), titles[i].count)
            } else {
                v.findViewById<TextView>(R.id.tvTextName).text = getPageTitle(i).toString()
            }

            v.findViewById<TextView>(R.id.tvCount).visibility = View.GONE

            views.add(v)
            return v
        }
    }
    /*============================= lấy danh sách công việc chờ duyệt thành công ===============================*/
    /**
     * lấy danh sách công việc chờ duyệt thành công
     */
    override fun getAllTaskNeedToApproveSuccess(listAllTaskNeedApprove: ArrayList<TaskDetailEntity>) {
        try {
            // Clearing first makes each response replace the list rather than add to it.
            mTaskNeedApprovalAdapter?.mListData?.clear()
            // With items, the panel shows unless the current page is MyTaskNeedApprove, and the
            // summary line is the formatted string resource with the item count, parsed as HTML
            // with flag 0.
            if (listAllTaskNeedApprove.isNullOrEmpty().not()) {   // có công việc cần duyệt
                llListTaskNeedApproval.isVisible =
                    (mPositionScreenDisplay != ListTaskFragmentTypeEnum.MyTaskNeedApprove.index)
                tvSumTaskNeedApprove.text = HtmlCompat.fromHtml(
                    String.format(
                        getString(R.string.task_need_approval), listAllTaskNeedApprove.size
                    ), 0
                )
                mTaskNeedApprovalAdapter?.mListData?.addAll(listAllTaskNeedApprove)
            } else {//ẩn view danh sách
                llListTaskNeedApproval.visibility = View.GONE

            }
            // Called in both branches so the list also redraws after being emptied.
            mTaskNeedApprovalAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * duyệt và từ chối công việc thất bại
     */
    override fun onApprovalOrRejectFailed() {
        try {
            showToastError(getString(R.string.ApplicationError))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * duyệt và từ chối công việc thành công
     */
    override fun onApprovalOrRejectSuccess(taskID: Int?) {
        // Every entry whose taskID equals the given one is removed, and a null taskID removes
        // entries whose taskID is null; for example 3 waiting items and one approval leave 2, and
        // the summary is rebuilt from that size.
        try {
            // xóa công việc
            mTaskNeedApprovalAdapter?.mListData?.removeIf { it?.taskID == taskID }
            // load lại rcv
            mTaskNeedApprovalAdapter?.notifyDataSetChanged()

            // nếu không có + mũi tên đóng toàn bộ giao diện hiển thị rcv
            if (mTaskNeedApprovalAdapter?.mListData.isNullOrEmpty()) llListTaskNeedApproval.visibility = View.GONE

            // cập nhật lại giao diện
            tvSumTaskNeedApprove.text = HtmlCompat.fromHtml(
                String.format(
                    getString(R.string.task_need_approval), mTaskNeedApprovalAdapter?.mListData?.size
                ), 0
            )

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * lấy danh sách trạng thái task count thành công
     */
    override fun getTaskCountSuccess(data: TaskCountDataEntity?) {
        // Each of tab positions 0 to 5 is matched on its code, gets its total from the matching
        // field of data, and has its tab view relabelled; an exception at one position is reported
        // and ends the loop, so a null data fails at the first matching tab and the later tabs
        // keep their old counts.
        for (i in 0..5) {// <- tương đương taskType 0, 1, 2 ,3 ,4 ,5
            try {
                when (adapter.titles[i].code) {
                    ListTaskFragmentTypeEnum.MyTaskToday.code -> {
                        adapter.titles[i].count = data!!.totalTaskTodo
                        updateTaskCount(
                            adapter.titles[i].count,
                            tlTabLayout.getTabAt(i)?.customView,
                            i,
                            tlTabLayout.selectedTabPosition
                        )
                    }
                    ListTaskFragmentTypeEnum.MyTaskAssignMe.code -> {
                        adapter.titles[i].count = data!!.totalTaskToMe
                        updateTaskCount(
                            adapter.titles[i].count,
                            tlTabLayout.getTabAt(i)?.customView,
                            i,
                            tlTabLayout.selectedTabPosition
                        )
                    }
                    ListTaskFragmentTypeEnum.MyTaskOwner.code -> {
                        adapter.titles[i].count = data!!.totalTaskFromMe
                        updateTaskCount(
                            adapter.titles[i].count,
                            tlTabLayout.getTabAt(i)?.customView,
                            i,
                            tlTabLayout.selectedTabPosition
                        )
                    }
                    ListTaskFragmentTypeEnum.MyTaskInvolvedMe.code -> {
                        adapter.titles[i].count = data!!.totalTaskRelateToMe
                        updateTaskCount(
                            adapter.titles[i].count,
                            tlTabLayout.getTabAt(i)?.customView,
                            i,
                            tlTabLayout.selectedTabPosition
                        )
                    }
                    ListTaskFragmentTypeEnum.MyTaskNeedApprove.code -> {
                        adapter.titles[i].count = data!!.totalTaskNeedApprove
                        updateTaskCount(
                            adapter.titles[i].count,
                            tlTabLayout.getTabAt(i)?.customView,
                            i,
                            tlTabLayout.selectedTabPosition
                        )
                    }
                    ListTaskFragmentTypeEnum.MyTaskRequireApprove.code -> {
                        adapter.titles[i].count = data!!.totalTaskSendedApproval
                        updateTaskCount(
                            adapter.titles[i].count,
                            tlTabLayout.getTabAt(i)?.customView,
                            i,
                            tlTabLayout.selectedTabPosition
                        )
                    }
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
                break
            }
        }
    }

    companion object {
    }

    /**
     * Gives the presenter this view and the base fragment's compositeDisposable.
     */
    override fun getPresenter(): ITaskPresenter = TaskPresenter(this, compositeDisposable)

    /**
     * Pairs with the register call in initView, so the fragment stops receiving bus events once it
     * is destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /*================================= tải lại danh sách công việc cần duyệt khi có event cập nhật task ======================================*/
    /**
     * tải lại danh sách công việc cần duyệt khi có event cập nhật task
     */
    @Subscribe
    fun onTaskDetailUpdateEvent(event: TaskDetailUpdateEvent) {
        // Each task update event reloads the approval list, which also collapses it through
        // getAllTaskNeedToApprove.
        try {
            getAllTaskNeedToApprove()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * nhận sự kiện lấy thông tin người dùng thành công, hiện không xử lý gì
     */
    @Subscribe
    @MainThread
    fun OnSuccessUserInfoEvent(event: OnSuccessUserInfo) {
    }
}
