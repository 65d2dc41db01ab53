/*
 * Runs a search screen for departments and projects and lets the user open or favourite the
 * results. The status read from the arguments goes with every presenter query, together with the
 * current text. A query is sent with empty text at start, one second after each text change, and
 * on swipe-to-refresh. Results arrive in getDataSuccess, which marks each entry expanded and hands
 * the list to the adapter built in setupRecyclerView. Tapping a row opens either a
 * child-department screen or a project kanban screen. The favourite toggle flips the flag locally
 * and then asks the presenter to save or remove it.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchproject

import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_search_project_fragment.*

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.searchviews.SearchView
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragment
import vn.com.cyretro.tms.viewcontroller.main.projects.adapter.ProjectAdapter
import vn.com.cyretro.tms.viewcontroller.main.projects.adapter.ProjectViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projects.childdepartment.ChildDepartmentFragment

class SearchProjectFragment : BaseFragment<SearchProjectPresenter>(), ISearchProjectContact.ISearchProjectView {

    private lateinit var adapter: ExtRecyclerViewAdapter<DataDepartmentEntity, ProjectViewHolder>

    var listProject: ArrayList<DataDepartmentEntity> = arrayListOf()

    /**
     * Stays -1 when no status was passed in the arguments.
     */
    var status: Int = -1

    companion object {
        private const val STATUS = "STATUS"

        /**
         * Puts the status under the STATUS key, which getBundleData reads back.
         */
        fun newBundle(
            status: Int,
        ): Bundle {
            val bundle = Bundle()
            bundle.putInt(STATUS, status)
            return bundle
        }
    }

    override fun getPresenter(): SearchProjectPresenter {
        return SearchProjectPresenter(this, compositeDisposable)
    }

    override fun initView(view: View) {
        try {
            // Reads the arguments first so that status is set before the first query below.
            getBundleData()
            getData("")
            setupSearchView()
            setupRecyclerView()

            // Opens the keyboard on the search field after half a second, and only if the field
            // exists.
            Handler().postDelayed({
                if (svSearch.etSearch != null) {
                    MISACommon.showKeyboardWithEditText(svSearch.etSearch)
                }
            }, 500)

            //Reload lại dữ liệu
            swSwipeRefreshLayout.setOnRefreshListener {
                // With empty text the list is cleared instead of queried, so the spinner is
                // stopped here because no result callback follows.
                if (svSearch.query.isEmpty()) {
                    adapter.setItems(arrayListOf())
                    swSwipeRefreshLayout.isRefreshing = false
                } else {
                    getData(svSearch.query)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Lấy dữ liệu từ màn trước
     */
    private fun getBundleData() {
        // Yields -1 when the arguments are null and also when the key is missing.
        status = arguments?.getInt(STATUS, -1) ?: -1
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_project_fragment
    }

    /**
     * Lấy dữ liệu
     */
    private fun getData(search: String?) {
        try {
            // Only exceptions thrown during this call are caught here; results come back through
            // getDataSuccess or getDataFailed.
            mPresenter.getAllDepartmentAndProjectOfThose(search,status)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Hàm set up cho recyclerView
     */
    private fun setupRecyclerView() {
        try {
            MISACommon.fixSwipeToRefresh(rcvData, swSwipeRefreshLayout)

            rcvData.layoutManager = LinearLayoutManager(activity)
            // The second lambda handles row taps, the third toggles favourites, and the fourth
            // scrolls the list to the given position.
            adapter = ProjectAdapter(mActivity, {}, {
                // A row with a null projectID is a department; its entity goes as JSON, or as an
                // empty string when the entity is null.
                if (it.projectID == null) {
                    AloneFragmentActivity.with(mActivity)
                        .parameters(
                            ChildDepartmentFragment.newBundle(
                                (it.departmentEntity?.toJson() ?: "")
                            )
                        )
                        .start(ChildDepartmentFragment::class.java)
                }
                else {
                    // Any row that has a projectID opens the kanban screen for that project.
                    AloneFragmentActivity.with(mActivity)
                        .parameters(ProjectKanBanFragment.newBundle(it))
                        .start(ProjectKanBanFragment::class.java)
                }
            }, {
                //Lưu dự án hoặc bỏ lưu dự án
                if (it.isFavorite == 1 || it.isFavorite == 1.0 || it.isFavorite == true) {
                    // The flag changes before the presenter call, so the redraw below shows the
                    // new state whatever the request's outcome.
                    it.isFavorite = 0
                    mPresenter.deleteFavorite(it)
                } else {
                    it.isFavorite = 1
                    mPresenter.addFavorite(it)
                }
                adapter.notifyDataSetChanged()
            }, {
                rcvData.scrollToPosition(it)
            }, true)
            rcvData.adapter = adapter

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Hàm set up cho searchView
     */
    private fun setupSearchView() {
        try {
            svSearch.setHintText(R.string.search_project_department)
            svSearch.setOnCancelConsumer {
                // Cancelling the search closes the screen the same way a back press does.
                mActivity.onBackPressed()
            }
            svSearch.setOnTextChangeConsumer {
                // Each change schedules its own fetch and earlier ones are not cancelled, so
                // typing "a" then "ab" quickly sends both queries a second later.
                Handler().postDelayed({
                    getData(it)
                }, 1000)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Get data failed
     */
    override fun getDataFailed() {
        // Only the spinner stops; the rows already shown stay as they are.
        swSwipeRefreshLayout.isRefreshing = false
    }

    /**
     * Hàm get và add dữ liệu
     */
    override fun getDataSuccess(listDepartmentAndProjects: ArrayList<DataDepartmentEntity>) {
        try {
            swSwipeRefreshLayout.isRefreshing = false
            listDepartmentAndProjects.forEach{
                // Every entry is marked expanded so that search matches show with their contents
                // open.
                it?.isExpanded = true
            }
            adapter.setItems(listDepartmentAndProjects)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
