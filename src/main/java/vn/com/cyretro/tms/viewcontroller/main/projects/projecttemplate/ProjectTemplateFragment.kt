/*
 * Shows a paged, searchable list of project templates from which the user picks one before moving
 * on to the next screen. initView shows a shimmer placeholder, wires up the search box, list and
 * buttons, then asks the presenter for the first page. The presenter answers through
 * onSuccessProjectTemp and onFinishProjectTemp. The fields pageIndex, loadmore and items are
 * shared by the scroll, search, refresh and result callbacks: each request builds its offset from
 * pageIndex, and a result advances pageIndex and reopens loadmore only when a full page arrived.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.MultiTypeAdapter

import kotlinx.android.synthetic.main.fragment_project_template.*

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.LayoutManagerTryCatch
import vn.com.cyretro.tms.entity.ProjectTempParam
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.chooseinfoprojecttemplate.SelectInfoProjectTemplateFragment
import vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.holder.ProjectTemplateViewHolder

class ProjectTemplateFragment : BaseFragment<ProjectTemplatePresenter>(),
    IProjectTemplateContact.IProjectTemplateView {
    var pastVisiblesItems = 0
    var project: Project? = null
    var totalItemCount = 0
    var visibleItemCount = 0
    var items: ArrayList<Project> = ArrayList()
    var holder = ProjectTemplateViewHolder()
    var adapter = MultiTypeAdapter()
    var pageIndex: Int = 1
    var PAGE_SIZE = 20
    var loadmore = true
    /**
     * The offset comes from the one-based page: page 1 gives offset 0, and page 3 with PAGE_SIZE
     * 20 gives offset 40. The search text is sent as typed, and isRefreshing is only passed on to
     * the presenter.
     */
    private fun getData(isRefreshing : Boolean) {
        try {
            mPresenter.getMyProjectTemplate(isRefreshing,ProjectTempParam(
                etSearch.text.toString(),
                (pageIndex - 1) * PAGE_SIZE,
                PAGE_SIZE
            ))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {
        try {
            // Pull-to-refresh disables continue until a row is tapped again. Resetting to page 1
            // makes onSuccessProjectTemp clear items before adding the reloaded page.
            freshProjectTemplate.setOnRefreshListener {
                tvContinues.alpha = 0.5f
                tvContinues.isEnabled = false
                pageIndex = 1
                getData(true)
            }
            // The button is enabled only by the row consumer below, so project is normally set
            // when this runs.
            tvContinues.setOnClickListener {
                (mActivity as? AloneFragmentActivity)?.addFragment(
                    SelectInfoProjectTemplateFragment.newInstance(
                        project
                    )
                )
            }
            ivBack.setOnClickListener {
                mActivity.onBackPressed()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRecyclerView() {
        try {
            val linearLayoutManager = LayoutManagerTryCatch(context)
            rvProjectTemplate.layoutManager = linearLayoutManager
            rvProjectTemplate.setHasFixedSize(true)
            holder = ProjectTemplateViewHolder()
            // Keeps a single selection: every loaded item is unmarked, the tapped one is marked,
            // and a full rebind redraws all rows.
            holder.consumer = { project ->
                this.project = project
                items.forEach {
                    it.isSelected = false
                }
                project.isSelected = true
                adapter.notifyDataSetChanged()
                tvContinues.alpha = 1f
                tvContinues.isEnabled = true
            }
            adapter.register(Project::class.java, holder)
            adapter.items = items
            rvProjectTemplate.adapter = adapter
            rvProjectTemplate.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    visibleItemCount = linearLayoutManager.childCount
                    totalItemCount = linearLayoutManager.itemCount
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition()

                    // Fires when the last visible row reaches the end. For example, with 20 items,
                    // first visible position 12 and 8 visible children, 8 + 12 >= 20 triggers a
                    // request.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        if (loadmore) {
                            // Cleared before the request so that the many onScrolled calls during
                            // a fling send only one request. It is set again only in
                            // onSuccessProjectTemp when a full page arrives, so a short page stops
                            // paging.
                            loadmore = false
                            getData(false)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initSearch() {
        try {
            val searchHandler = Handler()
            etSearch.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    ivClear.visibility = if (s?.isNotEmpty() == true) View.VISIBLE else View.GONE
                    // Reload from the first page after a short delay
                    searchHandler.removeCallbacksAndMessages(null)
                    // Removing pending callbacks first means only the last change within 500 ms
                    // triggers a reload.
                    searchHandler.postDelayed({
                     pageIndex = 1
                        getData(false)
                    }, 500)
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
            // Clearing the box resets to the first page and reloads without a filter.
            ivClear.setOnClickListener {
                etSearch.text = null
                pageIndex = 1
                getData(false)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The shimmer is set up before the adapter has rows, so it shows. Continue starts disabled
     * until a row is selected.
     */
    override fun initView(view: View) {
        try {
            setShimmerLoading(true)
            initSearch()
            initRecyclerView()
            initListener()
            tvContinues.alpha = 0.5f
            tvContinues.isEnabled = false
            getData(false)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Stops the pull-to-refresh spinner and hides the shimmer if it is showing.
     */
    override fun onFinishProjectTemp() {
        try {
            freshProjectTemplate.isRefreshing = false
            setShimmerLoading(false)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Page 1 replaces the list and later pages append to it. A full page of 20 keeps loadmore true
     * and moves to page 2. A page of 7 sets loadmore false and leaves pageIndex as it is. The
     * empty view appears only when no items are loaded at all.
     */
    override fun onSuccessProjectTemp(listProject: ArrayList<Project>) {
        try {
            freshProjectTemplate.isRefreshing = false
            if (pageIndex == 1) {
                items.clear()
            }
            items.addAll(listProject)
            adapter.notifyDataSetChanged()
            loadmore = listProject.size >= PAGE_SIZE
            if (loadmore) pageIndex++
            lnEmpty.visibility = if (items.isNotEmpty()) View.GONE else View.VISIBLE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    fun setShimmerLoading(isVisible: Boolean) {
        try {
            // The shimmer replaces the list only while it has no rows, so reloading over existing
            // rows keeps them on screen. The hide branch acts only when the shimmer is currently
            // visible.
            if (isVisible && adapter.itemCount <= 0) {
                rvProjectTemplate.visibility = View.INVISIBLE
                sflShimmer.visibility = View.VISIBLE
                sflShimmer.startShimmer()
            } else if (sflShimmer.visibility == View.VISIBLE) {
                sflShimmer.stopShimmer()
                sflShimmer.visibility = View.INVISIBLE
                rvProjectTemplate.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getPresenter(): ProjectTemplatePresenter {
        // The presenter shares the base fragment's compositeDisposable.
        return ProjectTemplatePresenter(this, compositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_project_template
    }
}
