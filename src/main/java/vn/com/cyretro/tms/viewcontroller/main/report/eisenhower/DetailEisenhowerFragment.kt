/*
 * Shows a paged, pull-to-refresh list of tasks for one project and importance value, loading each
 * page through the presenter. initView wires up the list and refresh gesture, shows a loading
 * shimmer, then requests page 1. onSuccessTasksByMarkImportanceInProject appends the rows and
 * decides whether another page exists, and the scroll listener requests that page when the end of
 * the list is reached. pageIndex and canLoadMore are the shared paging state: a full page advances
 * pageIndex, and every reload clears the list and resets pageIndex to 1 before fetching.
 */
package vn.com.cyretro.tms.viewcontroller.main.report.eisenhower

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_child_task_in_report.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.viewcontroller.main.report.adapter.ChildTaskInReportAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

class DetailEisenhowerFragment : BaseFragment<DetailEisenhowerPresenter>(),
    IDetailEisenhowerContact.IDetailEisenhowerView {
    /**
     * Set only by newInstance and sent unchanged with every request.
     */
    private var projectId: Int? = null
    private var importance: Int? = null
    var pageIndex = 1
    /**
     * Starts false, so scrolling fetches nothing until a response returns a full page.
     */
    private var canLoadMore = false

    var adapter: ChildTaskInReportAdapter? = null

    /**
     * Requests whatever pageIndex currently holds, so callers reset it to 1 before a reload.
     * Results arrive later in onSuccessTasksByMarkImportanceInProject or onError.
     */
    fun getData() {
        try {
            val baseParams = BaseParams(
                projectId = projectId,
                markImportance = importance,
                pageIndex = pageIndex,
                pageSize = PAGE_SIZE

            )
            mPresenter.getTasksByMarkImportanceInProject(baseParams)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun setupRecyclerview() {
        try {
            val manager = LinearLayoutManager(
                mActivity, LinearLayoutManager.VERTICAL, false
            )
            rcvListTaskInReport.layoutManager = manager
            adapter = ChildTaskInReportAdapter(mActivity
                , object : ChildTaskInReportAdapter.IOnCLickItemViewListener {
                    override fun setOnClickItemViewListener(entity: TaskDetailEntity) {
                        mActivity.mNavigator.addFragment(R.id.frlListTaskReport,
                            TaskDetailFragment.newInstance(entity.taskID!!,
                                true,
                                null,
                                object : TaskDetailFragment.CallBackFragment {
                                    override fun callBackFragment(
                                        isChangeCustomFieldValue: Boolean,
                                    ) {
                                        // The list is emptied before going back to page 1, so old
                                        // rows are not mixed with the reloaded ones.
                                        adapter?.clear()
                                        pageIndex = 1
                                        getData()
                                    }

                                }))
                    }
                }
            ).apply {
                setNewData(ArrayList())
            }
            rcvListTaskInReport.adapter = adapter
            rcvListTaskInReport.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Nothing is fetched when the network check fails.
                    if (!MISACommon.checkNetworkWithToast(mActivity))
                        return
                    val visibleItemCount = manager.childCount
                    val totalItemCount = manager.itemCount
                    val pastVisibleItems: Int =
                        manager.findFirstVisibleItemPosition()
                    // The end is reached when the visible rows run to the last item. For example,
                    // 5 visible from position 15 with 20 items gives 20 >= 20. Clearing
                    // canLoadMore first stops further scroll events from sending duplicate
                    // requests while this page loads.
                    if (visibleItemCount + pastVisibleItems >= totalItemCount && canLoadMore) {
                        canLoadMore = false
                        getData()
                    }
                }
            })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Show shimmer
     */
    private fun showShimmer() {
        try {
            sflChildTask.visibility = View.VISIBLE
            sflChildTask.startShimmer()
            txtNoDataChildTaskReport.visibility = View.GONE
            adapter?.clear()
            adapter?.notifyDataSetChanged()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    companion object {

        /**
         * Used both as the request size and as the threshold for a full page.
         */
        const val PAGE_SIZE = 20
        fun newInstance(projectId: Int?, importance: Int?): DetailEisenhowerFragment {
            val instance = DetailEisenhowerFragment()
            instance.projectId = projectId
            instance.importance = importance
            return instance
        }
    }

    override fun initView(view: View) {
        try {
            setupRecyclerview()
            swpChildTaskInReport.setOnRefreshListener {
                adapter?.setNewData(ArrayList())
                pageIndex = 1
                getData()
            }
            txtNoDataChildTaskReport.gone()
            // showShimmer also empties the adapter, so the first page starts from an empty list.
            showShimmer()
            getData()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }

    }

    /**
     * canLoadMore is not restored here, so after a failed scroll load no further page is fetched
     * until a refresh succeeds.
     */
    override fun onError(error: String?) {
        try {
            sflChildTask.gone()
            swpChildTaskInReport.isRefreshing = false
            showToastError(error)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onSuccessTasksByMarkImportanceInProject(reponse: ArrayList<TaskDetailEntity>?) {
        try {
            sflChildTask.gone()
            swpChildTaskInReport.isRefreshing = false

            // The elvis binds tighter than >=, so a null response counts as 0. A response of 20
            // rows moves pageIndex from 1 to 2 and allows more loading; 7 rows stops it and leaves
            // pageIndex as it is.
            canLoadMore = if (reponse?.size ?: 0 >= PAGE_SIZE) {
                pageIndex++
                true
            } else {
                false
            }
            reponse?.let { adapter?.addAll(it) }
            adapter?.notifyDataSetChanged()
            // The count includes rows from earlier pages, so the empty state appears only when
            // nothing at all has loaded.
            rlNoData.visibility = if ((adapter?.itemCount ?: 0) > 0) View.GONE else View.VISIBLE
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun getPresenter(): DetailEisenhowerPresenter {
        return DetailEisenhowerPresenter(this, compositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_child_task_in_report
    }
}
