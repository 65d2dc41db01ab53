/*
 * Runs a keyword search through the presenter and shows three result sections: tasks, tags and
 * implementers. Each section shows a preview list, plus a toggle that expands it to more items. A
 * search starts from submitting the search view, from swipe-to-refresh or from a
 * TaskDetailUpdateEvent, and the presenter answers through getDataSuccess. That callback stores
 * the response in responseItem, rebuilds each section and then reapplies the selected tab's
 * filter. The toggle handlers reuse responseItem, and the flags in searchExpandSate decide whether
 * a fresh response is drawn as a preview or in full, so these two fields carry state between
 * calls.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.LinearLayoutManagerDisableScroll
import vn.com.cyretro.tms.customview.searchviews.SearchView
import vn.com.cyretro.tms.entity.search.SearchResponse
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.adapter.ChooseWhoMadeAdapter
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.ListTaskTodayAdapter
import vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult.SearchResultFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.ItemTagTaskDetail

class QuickSearchFragment : BaseFragment<IQuickSearchPresenter>(), IQuickSearchView {

    /**
     * Set only by getDataSuccess and cleared when an empty query is submitted; while it is null
     * the three "view more" toggles do nothing.
     */
    private var responseItem: SearchResponse? = null
    /**
     * Holds one expand flag per section. They are reset when a query is submitted and when
     * setViewNoData(true) runs, but not by swipe-to-refresh or the update event, so a refresh
     * keeps each section's expanded or collapsed state.
     */
    private var searchExpandSate = SearchExpandSate()
    /**
     * Assigned in initRecyclerView, which initView runs before any search can start; touching it
     * earlier throws because it is lateinit.
     */
    lateinit var taskAdapter: ListTaskTodayAdapter
    private lateinit var implementerAdapter: ChooseWhoMadeAdapter
    override fun getLayoutId(): Int = R.layout.fragment_quick_search


    /**
     * Each of the three edit actions goes through TaskBusiness.getHasEditPermission with an action
     * object bound to this fragment, and any exception is passed to MISACommon.handleException
     * instead of escaping the adapter callback.
     */
    private val taskListener = object : ListTaskTodayAdapter.ItemListener {
        override fun onDoneTask(entity: TaskDetailEntity) {
            try {
                TaskBusiness.getHasEditPermission(
                    entity,
                    mActivity,
                    FinishTaskAction(entity, this@QuickSearchFragment)
                )
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun onClickItem(entity: TaskDetailEntity?) {
            super.onClickItem(entity)
            // Opens the task detail screen in its own host activity; a null entity passes a null
            // task id to the bundle.
            AloneFragmentActivity.with(requireContext()).parameters(
                TaskDetailFragment.newBundle(
                    entity?.taskID,
                    null
                )
            ).start(TaskDetailFragment::class.java)
        }

        override fun onChangeEndTime(entity: TaskDetailEntity) {
            try {
                TaskBusiness.getHasEditPermission(
                    entity,
                    mActivity,
                    EditEndTimeAction(entity, this@QuickSearchFragment)
                )
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun onChangeAssignee(entity: TaskDetailEntity) {
            try {
                TaskBusiness.getHasEditPermission(
                    entity,
                    mActivity,
                    ChangeAssigneeAction(entity, this@QuickSearchFragment)
                )
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    private fun initRecyclerView() {
        try {
            taskAdapter = ListTaskTodayAdapter(mActivity, parentFragmentManager, taskListener)
            // The task list and the implementer list each get a layout manager with scrolling
            // switched off.
            val callLayoutManager =
                LinearLayoutManagerDisableScroll(mActivity)
            callLayoutManager.setScrollEnabled(false)
            requireView().findViewById<RecyclerView>(R.id.rvTask)
                .layoutManager = callLayoutManager
            requireView().findViewById<RecyclerView>(R.id.rvTask).adapter = taskAdapter

            implementerAdapter = ChooseWhoMadeAdapter(requireContext())
            // Tapping an implementer opens a result screen filtered by that member, with the
            // member's full name as keyword; a null member or a null name gives an empty keyword.
            implementerAdapter.selectMember = { member ->
                MISACommon.hideSoftKeyboard(mActivity)
                val fragment = SearchResultFragment()
                fragment.keyWord = if (member != null) member.fullName ?: "" else ""
                fragment.implementer = member
                mActivity.mNavigator.addFragment(R.id.frmContainer, fragment)
            }
            val callLayoutManager2 =
                LinearLayoutManagerDisableScroll(mActivity)
            callLayoutManager2.setScrollEnabled(false)
            requireView().findViewById<RecyclerView>(R.id.rvImplementer)
                .layoutManager = callLayoutManager2
            requireView().findViewById<RecyclerView>(R.id.rvImplementer).adapter =
                implementerAdapter

            // Expanding appends listTaskViewMore after the rows already shown, and collapsing
            // replaces all rows with listTaskPreView. For example, 3 preview rows plus 5 view-more
            // rows show 8 rows when expanded and 3 again when collapsed.
            requireView().findViewById<TextView>(R.id.tvViewTaskMore).setOnClickListener {
                MISACommon.disableView(it)
                // Inside this block `it` is the stored response, not the clicked view.
                responseItem?.let {
                    searchExpandSate.isExpandListTask = !searchExpandSate.isExpandListTask
                    if (searchExpandSate.isExpandListTask) {
                        taskAdapter.addAll(it.listTaskViewMore?.filterNotNull() ?: arrayListOf())
                        taskAdapter.notifyDataSetChanged()
                        requireView().findViewById<TextView>(R.id.tvViewTaskMore).text =
                            getString(R.string.view_collapse)
                    } else {
                        taskAdapter.setNewData(it.listTaskPreView?.filterNotNull() ?: arrayListOf())
                        requireView().findViewById<TextView>(R.id.tvViewTaskMore).text =
                            getString(R.string.view_more)
                    }
                }
            }

            // Expanding adds a chip for each listTagViewMore entry after the chips already in
            // fbTag. Collapsing must clear fbTag before re-adding the preview chips, because
            // addView only appends.
            requireView().findViewById<TextView>(R.id.tvViewTagMore).setOnClickListener {
                MISACommon.disableView(it)
                val response = responseItem ?: return@setOnClickListener

                searchExpandSate.isExpandListTag = !searchExpandSate.isExpandListTag
                if (searchExpandSate.isExpandListTag) {
                    response.listTagViewMore?.forEach {
                        requireView().findViewById<FlexboxLayout>(R.id.fbTag)
                            .addView(createTagView(it))
                    }
                    requireView().findViewById<TextView>(R.id.tvViewTagMore).text =
                        getString(R.string.view_collapse)
                } else {
                    requireView().findViewById<FlexboxLayout>(R.id.fbTag).removeAllViews()
                    response.listTagPreView?.forEach {
                        requireView().findViewById<FlexboxLayout>(R.id.fbTag)
                            .addView(createTagView(it))
                    }
                    requireView().findViewById<TextView>(R.id.tvViewTagMore).text =
                        getString(R.string.view_more)
                }
            }

            // Expanding calls addItems, which adds listImplementerViewMore to the current items;
            // collapsing calls setItems, which replaces them with the preview list.
            requireView().findViewById<TextView>(R.id.tvViewImplementerMore)
                .setOnClickListener {
                    MISACommon.disableView(it)
                    responseItem?.let {
                        searchExpandSate.isExpandListImplementer =
                            !searchExpandSate.isExpandListImplementer

                        if (searchExpandSate.isExpandListImplementer) {
                            implementerAdapter.addItems(it.listImplementerViewMore)
                            requireView().findViewById<TextView>(R.id.tvViewImplementerMore).text =
                                getString(R.string.view_collapse)
                        } else {
                            implementerAdapter.setItems(it.listImplementerPreView)
                            requireView().findViewById<TextView>(R.id.tvViewImplementerMore).text =
                                getString(R.string.view_more)
                        }
                    }
                }

            // Choosing a tab only changes which sections are visible from the stored response; it
            // never starts a new search.
            val tabLayout = requireView().findViewById<TabLayout>(R.id.tabStateTaskReport)

            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        setupTabView(it.position)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Builds one tag chip. A tap hides the keyboard and opens a result screen filtered by this
     * tag, with the tag name as keyword, or an empty keyword when the name is null.
     */
    private fun createTagView(tagEntity: TaskTagEntity): ItemTagTaskDetail {
        val itemTagTask = ItemTagTaskDetail(
            mActivity,
            tagEntity
        )
        itemTagTask.setOnClickListener {
            MISACommon.hideSoftKeyboard(mActivity)
            val fragment = SearchResultFragment()
            fragment.keyWord = tagEntity.tagName ?: ""
            fragment.tagEntity = tagEntity
            mActivity.mNavigator.addFragment(R.id.frmContainer, fragment)
        }
        return itemTagTask
    }

    /**
     * The result arrives later through getDataSuccess. The refresh and update-event paths pass
     * false so that no loading indicator is shown.
     */
    private fun search(keyWord: String, isShowLoading: Boolean = true) {
        mPresenter.getFullSearchData(keyWord, isShowLoading)
    }

    /**
     * An empty or null preview hides the whole section and clears the adapter, even if listTask
     * has items. Otherwise the full listTask is shown when the section is expanded or when nothing
     * more is available; in every other case the preview is shown.
     */
    private fun setupListTask(response: SearchResponse) {
        try {
            if (response.listTaskPreView.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.lnTask).visibility = View.GONE
                taskAdapter.clear()
                return
            }
            requireView().findViewById<LinearLayout>(R.id.lnTask).visibility = View.VISIBLE
            // Example: with taskCanViewMore = 0 the full list is shown and the label reads
            // "collapse", but the toggle is hidden by the check below. With taskCanViewMore = 4
            // and the section collapsed, the preview is shown under a visible "view more" toggle.
            if (searchExpandSate.isExpandListTask || response.taskCanViewMore <= 0) {
                requireView().findViewById<TextView>(R.id.tvViewTaskMore).text =
                    getString(R.string.view_collapse)
                taskAdapter.setNewData(response.listTask?.filterNotNull() ?: arrayListOf())
            } else {
                requireView().findViewById<TextView>(R.id.tvViewTaskMore).text =
                    getString(R.string.view_more)
                taskAdapter.setNewData(response.listTaskPreView?.filterNotNull() ?: arrayListOf())
            }

            // The toggle is visible only when the server reports more tasks to show.
            if (response.taskCanViewMore > 0) {
                requireView().findViewById<TextView>(R.id.tvViewTaskMore).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvViewTaskMore).visibility = View.GONE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }


    }

    /**
     * Follows the same rules as setupListTask, but it draws chip views into fbTag instead of
     * filling an adapter.
     */
    private fun setupListTag(response: SearchResponse) {
        try {
            if (response.listTagPreView.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.lnTag).visibility = View.GONE
                requireView().findViewById<FlexboxLayout>(R.id.fbTag).removeAllViews()
                return
            }
            requireView().findViewById<LinearLayout>(R.id.lnTag).visibility = View.VISIBLE
            // Chips already in fbTag would otherwise stay, so each refresh would add a second copy
            // of every chip.
            requireView().findViewById<FlexboxLayout>(R.id.fbTag).removeAllViews()
            // The full listTag is drawn when the section is expanded or when tagCanViewMore is 0
            // or below; otherwise only listTagPreView is drawn.
            if (searchExpandSate.isExpandListTag || response.tagCanViewMore <= 0) {
                response.listTag?.forEach {
                    requireView().findViewById<FlexboxLayout>(R.id.fbTag)
                        .addView(createTagView(it))
                }
                requireView().findViewById<TextView>(R.id.tvViewTagMore).text =
                    getString(R.string.view_collapse)
            } else {
                response.listTagPreView?.forEach {
                    requireView().findViewById<FlexboxLayout>(R.id.fbTag)
                        .addView(createTagView(it))
                }
                requireView().findViewById<TextView>(R.id.tvViewTagMore).text =
                    getString(R.string.view_more)
            }

            if (response.tagCanViewMore > 0) {
                requireView().findViewById<TextView>(R.id.tvViewTagMore).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvViewTagMore).visibility = View.GONE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * Uses listImplementerPreView for the preview and listUser as the full list, with the same
     * expand and count rules as the other two sections.
     */
    private fun setupListImplementer(response: SearchResponse) {
        try {
            if (response.listImplementerPreView.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.lnImplementer).visibility = View.GONE
                implementerAdapter.clear()
                return
            }
            requireView().findViewById<LinearLayout>(R.id.lnImplementer).visibility = View.VISIBLE

            if (searchExpandSate.isExpandListImplementer || response.implementerCanViewMore <= 0) {
                requireView().findViewById<TextView>(R.id.tvViewImplementerMore).text =
                    getString(R.string.view_collapse)
                implementerAdapter.setItems(response.listUser)
            } else {
                requireView().findViewById<TextView>(R.id.tvViewImplementerMore).text =
                    getString(R.string.view_more)
                implementerAdapter.setItems(response.listImplementerPreView)
            }



            if (response.implementerCanViewMore > 0) {
                requireView().findViewById<TextView>(R.id.tvViewImplementerMore).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvViewImplementerMore).visibility =
                    View.GONE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getPresenter(): IQuickSearchPresenter {
        return QuickSearchPresenter(this, compositeDisposable)
    }

    /**
     * setViewNoData(false) shows lnData first, and then each section is built. setupTabView runs
     * last so that the current tab's filter overrides the visibility the section setups just set;
     * it may switch back to the no-data view, which also resets the expand flags.
     */
    override fun getDataSuccess(response: SearchResponse) {
        try {
            responseItem = response
            setViewNoData(false)
            setupListTask(response)
            setupListTag(response)
            setupListImplementer(response)
            // findViewById returns a platform type here, so the safe call only skips the tab step
            // when the tab layout is absent from the view.
            requireView().findViewById<TabLayout>(R.id.tabStateTaskReport)?.let {
                setupTabView(it.selectedTabPosition)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * These are the tab positions that setupTabView compares against; any other position only
     * hides the three section titles.
     */
    companion object {
        const val ALL = 0
        const val TASK = 1
        const val TAG = 2
        const val IMPLEMENT = 3
    }

    /**
     * All three titles are hidden first, and only ALL shows them again. Visibility is read from
     * the stored response, so calling this before any search leaves the sections hidden and shows
     * the no-data view.
     */
    private fun setupTabView(position: Int) {
        requireView().findViewById<TextView>(R.id.tvTitleImplementer).gone()
        requireView().findViewById<TextView>(R.id.tvtitleTag).gone()
        requireView().findViewById<TextView>(R.id.tvTitleTask).gone()
        // Apart from ALL, each case hides the two other sections outright, and it shows its own
        // section only when its list is non-empty.
        when (position) {
            ALL -> {
                requireView().findViewById<LinearLayout>(R.id.lnTask).visibility =
                    if (responseItem?.listTask.isNullOrEmpty()) View.GONE else View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnTag).visibility =
                    if (responseItem?.listTag.isNullOrEmpty()) View.GONE else View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnImplementer).visibility =
                    if (responseItem?.listUser.isNullOrEmpty()) View.GONE else View.VISIBLE

                requireView().findViewById<TextView>(R.id.tvTitleImplementer).visible()
                requireView().findViewById<TextView>(R.id.tvtitleTag).visible()
                requireView().findViewById<TextView>(R.id.tvTitleTask).visible()

                // The no-data view appears only when all three checks are empty. For example, no
                // tasks and no users but two preview tags keeps lnData visible.
                setViewNoData(responseItem?.listTask.isNullOrEmpty() && responseItem?.listTagPreView.isNullOrEmpty() && responseItem?.listUser.isNullOrEmpty())
            }
            TASK -> {
                requireView().findViewById<LinearLayout>(R.id.lnTask).visibility =
                    if (responseItem?.listTask.isNullOrEmpty()) View.GONE else View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnTag).gone()
                requireView().findViewById<LinearLayout>(R.id.lnImplementer).gone()

                setViewNoData(responseItem?.listTask.isNullOrEmpty())
            }
            TAG -> {
                requireView().findViewById<LinearLayout>(R.id.lnTask).gone()
                requireView().findViewById<LinearLayout>(R.id.lnTag).visibility =
                    if (responseItem?.listTag.isNullOrEmpty()) View.GONE else View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnImplementer).gone()

                setViewNoData(responseItem?.listTagPreView.isNullOrEmpty())
            }
            IMPLEMENT -> {
                requireView().findViewById<LinearLayout>(R.id.lnTask).gone()
                requireView().findViewById<LinearLayout>(R.id.lnTag).gone()
                requireView().findViewById<LinearLayout>(R.id.lnImplementer).visibility =
                    if (responseItem?.listUser.isNullOrEmpty()) View.GONE else View.VISIBLE

                setViewNoData(responseItem?.listUser.isNullOrEmpty())
            }
        }
    }

    /**
     * initRecyclerView has to run first, because the adapters it creates are used by every later
     * step and by any response.
     */
    override fun initView(view: View) {
        try {
            mActivity.window.statusBarColor = Color.WHITE
            initRecyclerView()
            // MISACommon.fixSwipeToRefresh is applied to both lists and to nsScroll, each paired
            // with the one swSwipeRefreshLayout.
            MISACommon.fixSwipeToRefresh(
                requireView().findViewById<RecyclerView>(R.id.rvTask),
                requireView().findViewById<SwipeRefreshLayout>(
                    R.id.swSwipeRefreshLayout
                )
            )
            MISACommon.fixSwipeToRefresh(
                requireView().findViewById<RecyclerView>(R.id.rvImplementer),
                requireView().findViewById<SwipeRefreshLayout>(
                    R.id.swSwipeRefreshLayout
                )
            )
            MISACommon.fixSwipeToRefresh(
                requireView().findViewById<NestedScrollView>(R.id.nsScroll),
                requireView().findViewById<SwipeRefreshLayout>(
                    R.id.swSwipeRefreshLayout
                )
            )
            requireView().findViewById<RecyclerView>(R.id.rvImplementer).setHasFixedSize(true)
            // The spinner is stopped at once, and the current query is searched again without a
            // loading indicator. The expand flags are not reset, so each section keeps its
            // expanded or collapsed state.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swSwipeRefreshLayout)
                .setOnRefreshListener {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swSwipeRefreshLayout)
                        .isRefreshing =
                        false
                    search(
                        requireView().findViewById<SearchView>(R.id.svSearch).query,
                        false
                    )
                }
            requireView().findViewById<SearchView>(R.id.svSearch).etSearch.hint =
                getString(R.string.search_task_tag_implementer)
            // Every submit resets the expand flags. An empty query clears responseItem and hides
            // both the data view and the no-data view, leaving only the focused search box; a
            // non-empty query starts a search and hides the keyboard.
            requireView().findViewById<SearchView>(R.id.svSearch)
                .setOnSearchConsumer {
                    searchExpandSate.resetSate()
                    if (it.isEmpty()) {
                        responseItem = null
                        requireView().findViewById<RelativeLayout>(R.id.ctNoData).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lnData).visibility =
                            View.GONE

                        MISACommon.setFocusDelay(
                            requireContext(),
                            requireView().findViewById<SearchView>(R.id.svSearch).etSearch
                        )
                    } else {
                        search(it)
                        MISACommon.hideKeyBoard(requireContext())
                    }
                }
                .setOnCancelConsumer {
                    mActivity.finish()
                }
            // Focuses the search box after a delay so that it is ready for typing when the screen
            // opens.
            MISACommon.setFocusDelay(
                requireContext(),
                requireView().findViewById<SearchView>(R.id.svSearch).etSearch
            )

            requireView().findViewById<AppCompatImageView>(R.id.ivDeleteHistory)
                .setOnClickListener {

                }

        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Registration lasts from attach to detach, so an event can arrive after the view is gone. In
     * that case requireView throws, and the handler's try block catches the exception.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any task detail update runs the current query again without a loading indicator, so edits
     * made through the row actions or the detail screen show up in the results. The expand flags
     * are kept.
     */
    @Subscribe
    fun onTaskDetailUpdateEvent(event: TaskDetailUpdateEvent) {
        try {
            search(keyWord = requireView().findViewById<SearchView>(R.id.svSearch).query, isShowLoading = false)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Switching to the no-data view also resets the expand flags, so the next results start
     * collapsed. The two views are always set to opposite visibility here.
     */
    override fun setViewNoData(isNoData: Boolean) {
        try {
            if (isNoData) {
                searchExpandSate.resetSate()
                requireView().findViewById<RelativeLayout>(R.id.ctNoData).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.lnData).visibility = View.GONE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.ctNoData).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.lnData).visibility = View.VISIBLE
            }
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

}
