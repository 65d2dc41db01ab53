/*
 * Shows one level of a project's task tree as a paged list, where the user can pick a task as the
 * new parent or open its children. Pages of children of task are requested through the presenter
 * and arrive in onTaskChildByProjectIDPermission. That method appends them, moves pageIndex on and
 * sets loadmore again only after a full page, and the scroll listener clears loadmore so each page
 * is requested once. Typing in the search box replaces the list with search results and stops
 * paging until the box is cleared. Opening a task stacks another instance of this fragment, while
 * picking one hands it to consumer and pops the back stack.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectparenttask.childtask

import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.android.synthetic.main.fragment_child_task_clone.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.addTextChange
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.adapter.SelectTaskParentHolder

class ChildTaskCloneFragment : BaseFragment<ChildTaskClonePresenter>(),
    IChildTaskCloneContact.ISelectTaskParentView {
    companion object {
        const val PAGE_SIZE = 20

        /**
         * Builds a level showing the children of task; taskSelect marks which entry is flagged as
         * selected, consumer receives the picked task and back runs when the header is tapped.
         */
        fun newInstance(
            taskSelect: TaskDetailEntity?,
            task: TaskDetailEntity?,
            consumer: ((TaskDetailEntity) -> Unit)? = null,
            back: (() -> Unit)? = null
        ): ChildTaskCloneFragment {
            val fragment = ChildTaskCloneFragment()
            fragment.apply {
                this.task = task
                this.consumer = consumer
                this.taskSelect = taskSelect
                this.back = back
            }
            return fragment
        }
    }

    var back: (() -> Unit)? = null
    var consumer: ((TaskDetailEntity) -> Unit)? = null
    var task: TaskDetailEntity? = null
    var taskSelect: TaskDetailEntity? = null//Danh cha hien tai
    /**
     * Gates the scroll listener: cleared before each page request and set again only when a
     * response fills a whole page.
     */
    var loadmore = true
    /**
     * 1-based page counter; a response for page 1 replaces the list, later pages append to it.
     */
    var pageIndex = 1
    var adapter = MultiTypeAdapter()
    var items = arrayListOf<TaskDetailEntity>()
    /**
     * Requests the current page of children of task within its project; the result comes back
     * through onTaskChildByProjectIDPermission.
     */
    private fun getData() {
        try {
            val params = BaseParams(
                pageSize = PAGE_SIZE,
                pageIndex = pageIndex,
                projectId = task?.projectID,
                parentID = task?.taskID
            )
            mPresenter.getTaskChildByProjectIDPermission(params)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRecyclerView() {
        try {

            // consumer opens a task: it shows the task's name in the header and stacks a new level
            // for it. clickItem selects a task: it passes the task up and leaves this level.
            val itemFolderUserDelegate = SelectTaskParentHolder().apply {
                consumer = {
                    requireView().tvParentName.text = it.taskName
                    val f = newInstance(taskSelect, it, ParentSelectCallback(this@ChildTaskCloneFragment))
                    addFragment(f)
                }
                clickItem = {
                    this@ChildTaskCloneFragment.consumer?.invoke(it)
                    fragmentManager?.popBackStack()
                }
            }
            val linearLayoutManager = LinearLayoutManager(context)
            requireView().rcvData.layoutManager = linearLayoutManager
            requireView().rcvData.setHasFixedSize(true)
            adapter.register(TaskDetailEntity::class.java, itemFolderUserDelegate)
            adapter.items = items
            requireView().rcvData.adapter = adapter
            var visibleItemCount = 0
            var totalItemCount = 0
            var pastVisiblesItems = 0
            requireView().rcvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    visibleItemCount = linearLayoutManager.childCount
                    totalItemCount = linearLayoutManager.itemCount
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition()
                    // True once the last visible row reaches the end of the list, e.g. first
                    // visible 12 plus 8 visible rows against 20 items.
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        if (loadmore) {
                            loadmore = false
                            getData()
                        }
                    }
                }
            })

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    fun addFragment(f: Fragment) {
        // Each level goes on the back stack, so popBackStack returns to the level below it.
        fragmentManager?.beginTransaction()?.add(vn.com.cyretro.ml.tms.R.id.frmContainerChildTask, f)
            ?.addToBackStack(ChildTaskCloneFragment::class.java.simpleName)?.commit()
    }

    override fun initView(view: View) {
        try {
            initRecyclerView()
            requireView().etSearch.addTextChange {
                // Each text change posts its own request, which runs 500 ms later.
                Handler().apply {
                    // An empty box goes back to paged browsing from page 1 instead of searching.
                    if (it.isEmpty()) {
                        this.postDelayed({
                            pageIndex = 1
                            getData()
                        }, 500)
                    } else {
                        this.postDelayed({
                            val params = BaseParams(
                                projectId = task?.projectID,
                                searchText = it.toString()
                            )
                            mPresenter.getTaskSearchByProjectIDPermission(params)
                        }, 500)
                    }
                }
            }
            getData()
            requireView().tvParentName.text = task?.taskName
            // The header stands for the current level, so tapping it runs back and returns to the
            // previous level.
            requireView().rlParentName.onClick { safeClickListener ->
                back?.invoke()
                fragmentManager?.popBackStack()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getLayoutId() = R.layout.fragment_child_task_clone

    override fun getPresenter() = ChildTaskClonePresenter(this, compositeDisposable)
    override fun onSuccessTaskSearchByProjectIDPermission(response: ArrayList<TaskDetailEntity>?) {
        try {
            // Search results arrive in one batch, so paging stays off until the box is cleared and
            // page 1 is loaded again.
            loadmore = false
            items.clear()
            response?.let(items::addAll)
            adapter.notifyDataSetChanged()
            requireView().rlNoData.visibility =
                if (response.isNullOrEmpty()) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onTaskChildByProjectIDPermission(response: ArrayList<TaskDetailEntity>?) {
        try {
            if (pageIndex == 1) {
                items.clear()
            }
            // A full page suggests more may remain. With 20 items the next request is page 2 and
            // loading is re-enabled; with 7 items paging ends.
            if ((response?.size ?: 0) >= PAGE_SIZE) {
                pageIndex += 1
                loadmore = true
            } else loadmore = false
            response?.let(items::addAll)

            // Rechecks every loaded item, not only the new page, so the current parent is flagged
            // wherever it appears.
            items.forEach {
                if (it.taskID == taskSelect?.taskID) {
                    it.isSelect = true
                }
            }
            adapter.notifyDataSetChanged()
            // The empty-state view shows only when nothing at all is loaded, not when a later page
            // comes back empty.
            requireView().rlNoData.visibility = if (items.isNullOrEmpty()) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
