/*
 * Shows a paged list of a project's tasks so the user can pick a parent task. initView sets up the
 * list and search box and asks the presenter for page 1; the presenter's success callbacks fill
 * items and mark the current parent. Scrolling to the end loads the next page while loadmore is
 * true, and typing runs a search 500 ms later. Picking a row, directly or on the child task
 * screen, reports it through callback and then goes back. newInstance sets taskSelect,
 * projectDefault and callback before the fragment is shown.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectparenttask

import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.android.synthetic.main.fragment_select_task_parent.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.addTextChange
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.adapter.SelectTaskParentHolder
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectparenttask.childtask.ChildTaskCloneFragment

/**
 * Chọn công việc cha cho công việc nhân bản trong dự án [projectDefault]; chọn lại công việc cha đang chọn thì bỏ chọn
 */
class SelectTaskParentFragment : BaseFragment<SelectTaskParentPresenter>(),
    ISelectTaskParentContact.ISelectTaskParentView {
    companion object {
        /**
         * Number of rows asked for per page; a reply with fewer rows ends paging.
         */
        const val PAGE_SIZE = 20

        fun newInstance(
            taskItem: TaskDetailEntity?,
            projectDefault: Project?,
            callback: TaskParentSelectionCallback?
        ): SelectTaskParentFragment {
            val fragment = SelectTaskParentFragment()
            fragment.taskSelect = taskItem
            fragment.projectDefault = projectDefault
            fragment.callback = callback
            return fragment
        }
    }

    /**
     * isClearTaskParent is true when the picked task has the same taskID as taskSelect, so the
     * receiver can drop the parent instead of setting it.
     */
    interface TaskParentSelectionCallback {
        fun onTaskParentSelected(taskParentDetail: TaskDetailEntity, projectDefault: Project?, isClearTaskParent: Boolean)
    }

    var taskSelect: TaskDetailEntity? = null // công việc cha đang chọn
    var projectDefault: Project? = null
    var callback: TaskParentSelectionCallback? = null
    /**
     * Set to false before each page request so further scroll events don't send the same request
     * again; set back to true only when a full page arrives.
     */
    var loadmore = true
    /**
     * 1-based page to request next; it advances only after a full page.
     */
    var pageIndex = 1
    var adapter = MultiTypeAdapter()
    /**
     * The same list instance is given to adapter.items, so it is changed in place and then the
     * adapter is notified.
     */
    var items = arrayListOf<TaskDetailEntity>()

    /**
     * Requests page pageIndex of projectDefault's tasks; a null project sends a null projectId.
     */
    private fun getData() {
        try {
            val params = BaseParams(
                pageSize = PAGE_SIZE,
                pageIndex = pageIndex,
                projectId = projectDefault?.projectID
            )
            mPresenter.getGetTaskByProjectIDPermission(params)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun onSelect(task: TaskDetailEntity) {
        // Example: with taskSelect id 7, picking task 7 sends true (clear the parent), and picking
        // task 9 sends false.
        callback?.onTaskParentSelected(task, projectDefault, task.taskID == taskSelect?.taskID)
        mActivity.onBackPressed()
    }

    private fun initRecyclerView() {
        try {
            val holder = SelectTaskParentHolder().apply {
                // Receives a row's task, hides the search bar and opens its child tasks over this
                // list; picking a child there goes through onSelect like a row tap.
                consumer = {
                    requireView().lnSearch.visibility = View.GONE
                    addFragment(ChildTaskCloneFragment.newInstance(taskSelect, it, { child ->
                        onSelect(child)
                    }))
                }
                clickItem = { onSelect(it) }
            }
            val linearLayoutManager = LinearLayoutManager(context)
            requireView().rcvData.layoutManager = linearLayoutManager
            requireView().rcvData.setHasFixedSize(true)
            adapter.register(TaskDetailEntity::class.java, holder)
            adapter.items = items
            requireView().rcvData.adapter = adapter
            requireView().rcvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val visibleItemCount = linearLayoutManager.childCount
                    val totalItemCount = linearLayoutManager.itemCount
                    val pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition()
                    // Fires when the last item is on screen. Example: 8 visible + first visible 12
                    // = 20 ≥ 20 total, so the next page loads once.
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount && loadmore) {
                        loadmore = false
                        getData()
                    }
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    fun addFragment(f: Fragment) {
        // Added to the parent manager with a back-stack entry, so Back removes the child screen
        // and shows this list again.
        parentFragmentManager.beginTransaction().add(R.id.frmContainerChildTask, f)
            .addToBackStack(SelectTaskParentFragment::class.java.simpleName).commit()
    }

    override fun initView(view: View) {
        try {
            initRecyclerView()
            view.ivBack.onClick { mActivity.onBackPressed() }
            view.etSearch.addTextChange {
                // Each text change schedules its own load 500 ms later; one scheduled earlier
                // still runs.
                Handler().postDelayed({
                    if (it.isEmpty()) {
                        // Clearing the text starts over at page 1; the reply then replaces the
                        // search results and sets loadmore again.
                        pageIndex = 1
                        getData()
                    } else {
                        // Search is not paged; its reply replaces the whole list.
                        mPresenter.getTaskSearchByProjectIDPermission(
                            BaseParams(projectId = projectDefault?.projectID, searchText = it.toString())
                        )
                    }
                }, 500)
            }
            // First load, page 1.
            getData()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getLayoutId() = R.layout.fragment_select_task_parent

    override fun getPresenter() = SelectTaskParentPresenter(this, compositeDisposable)

    private fun markSelected() {
        // Marks only the row or rows whose taskID matches the current parent.
        items.forEach { it.isSelect = it.taskID == taskSelect?.taskID }
        adapter.notifyDataSetChanged()
    }

    override fun onSuccessTaskByProjectIDPermission(response: ArrayList<TaskDetailEntity>?) {
        try {
            // Page 1 replaces the list; later pages are appended.
            if (pageIndex == 1) items.clear()
            // Example: 20 rows set loadmore true and move to page 2; 7 rows or a null reply set it
            // false and keep pageIndex.
            loadmore = (response?.size ?: 0) >= PAGE_SIZE
            if (loadmore) pageIndex += 1
            response?.let(items::addAll)
            markSelected()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onSuccessTaskSearchByProjectIDPermission(response: ArrayList<TaskDetailEntity>?) {
        try {
            items.clear()
            // Stops scroll paging so it can't append pages to the search results.
            loadmore = false
            response?.let(items::addAll)
            markSelected()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
