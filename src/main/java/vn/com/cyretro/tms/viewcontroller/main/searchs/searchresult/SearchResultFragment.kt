/*
 * Lists the tasks that match either a chosen tag or a chosen implementer and lets the user edit
 * them in place. initView builds the toolbar, pull-to-refresh and list, then calls getData, which
 * sends one presenter request. The presenter answers through getTaskSuccess, which fills the
 * adapter or shows the no-data view. Edit actions from list rows first pass an edit-permission
 * check. A TaskDetailUpdateEvent from the EventBus triggers the same reload while the fragment is
 * attached.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import kotlinx.android.synthetic.main.fragment_search_result.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.CustomToolbar
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.ListTaskTodayAdapter

class SearchResultFragment : BaseFragment<ISearchResultContract.ISearchResultPresenter>(),
    ISearchResultContract.ISearchResultView {
    /**
     * Created in initRecyclerView, so it must exist before getData runs, because setShimmerLoading
     * reads its item count.
     */
    lateinit var adapter: ListTaskTodayAdapter
    var implementer: Member? = null
    var tagEntity: TaskTagEntity? = null
    override fun getLayoutId(): Int = R.layout.fragment_search_result

    override fun getPresenter(): SearchResultPresenter {
        return SearchResultPresenter(this, compositeDisposable)
    }

    /**
     * Inserted into the search description text for both the tag and the implementer cases.
     */
    var keyWord = ""

    /**
     * An empty result only shows ctNoData and leaves the adapter's current rows in place. A
     * non-empty result replaces all rows.
     */
    override fun getTaskSuccess(taskList: List<TaskDetailEntity>) {
        if (taskList.isEmpty()) {
            ctNoData.visibility = View.VISIBLE
        } else {
            ctNoData.visibility = View.GONE
            adapter.setNewData(taskList.filterNotNull())
        }
    }

    /**
     * The tag search wins: when tagEntity has a tagID, the method returns right after that
     * request, so implementer is ignored. When neither ID is set, no request is sent, although the
     * shimmer state is still updated.
     */
    fun getData(isShowShimmer: Boolean = false) {
        setShimmerLoading(isShowShimmer)
        tagEntity?.tagID?.let { idTag ->
            tvSearchDesc.text = getString(R.string.search_tag_desc, keyWord)
            // The tag ID is sent as a string, while the implementer's userID is passed unchanged.
            mPresenter.getTaskByTagID(
                idTag
                .toString()
            )
            return
        }

        implementer?.userID?.let { userID ->
            tvSearchDesc.text = getString(R.string.search_implementer_desc, keyWord)
            mPresenter.getTaskByAssignID(userID)
        }
    }


    override fun initView(view: View) {
        try {
            setupToolbar()
            // The spinner is cleared at once and the reload runs without a shimmer, so the
            // existing rows stay visible.
            swSwipeRefreshLayout.setOnRefreshListener {
                swSwipeRefreshLayout.isRefreshing = false
                getData()
            }
            // This must come before getData(true), because the shimmer check reads the adapter.
            initRecyclerView()
            getData(true)
        } catch (e: Exception) {
           MISACommon.handleException(e)
        }
    }

    private fun initRecyclerView() {
        try {
            adapter = ListTaskTodayAdapter(mActivity, fragmentManager, taskListener)

            rcvListData.layoutManager = LinearLayoutManager(mActivity)
            rcvListData.adapter = adapter
        } catch (e: Exception) {
           MISACommon.handleException(e)
        }
    }

    /**
     * Each row action is handed to TaskBusiness.getHasEditPermission together with an action
     * object that holds the task and this fragment.
     */
    private val taskListener = object : ListTaskTodayAdapter.ItemListener {
        //update enddate
        override fun onChangeEndTime(entity: TaskDetailEntity) {
            try {
                TaskBusiness.getHasEditPermission(
                    entity,
                    mActivity,
                    ShowEndDateDialogAction(entity, this@SearchResultFragment)
                )
            } catch (e: Exception) {
               MISACommon.handleException(e)
            }
        }

        //update assignee
        override fun onChangeAssignee(entity: TaskDetailEntity) {
            try {
                TaskBusiness.getHasEditPermission(
                    entity,
                    mActivity,
                    ShowImplementerDialogAction(entity, this@SearchResultFragment)
                )
            } catch (e: Exception) {
               MISACommon.handleException(e)
            }
        }

        //click done task
        override fun onDoneTask(entity: TaskDetailEntity) {
            try {
                TaskBusiness.getHasEditPermission(
                    entity, mActivity, MarkTaskDoneAction(entity, this@SearchResultFragment)
                )
            } catch (e: Exception) {
               MISACommon.handleException(e)
            }
        }
    }

    private fun setupToolbar() {
        tbToolbar.onClickListener = object : CustomToolbar.OnClickListener {
            override fun actionClickLeft() {
                mActivity.mNavigator.popFragment()
            }
        }
        // Gives the back icon and the title fixed colours.
        tbToolbar.findViewById<AppCompatImageView>(R.id.ivLeft).setColorFilter(Color.parseColor("#666666"))
        tbToolbar.findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(requireContext(),R.color.textBlack))
    }

    /**
     * Registering here and unregistering in onDetach keeps event delivery limited to the time the
     * fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onTaskDetailUpdateEvent(event: TaskDetailUpdateEvent) {
        try {
           getData()
        } catch (e: Exception) {
           MISACommon.handleException(e)
        }
    }

    val hasMapUsersOfProject = HashMap<Int, ArrayList<Member>>()

    /**
     * The shimmer is shown only when it is requested and the list is empty. For example, the first
     * getData(true) with 0 items hides the list and starts the shimmer. Any later call that does
     * not meet both conditions stops a visible shimmer and shows the list again.
     */
    override fun setShimmerLoading(isVisible: Boolean) {
        try {
            if (isVisible && adapter.itemCount <= 0) {
                rcvListData.visibility = View.INVISIBLE
                sflShimmer.visibility = View.VISIBLE
                sflShimmer.startShimmer()
            } else if (sflShimmer.visibility == View.VISIBLE) {
                sflShimmer.stopShimmer()
                sflShimmer.visibility = View.INVISIBLE
                rcvListData.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
           MISACommon.handleException(e)
        }
    }
}
