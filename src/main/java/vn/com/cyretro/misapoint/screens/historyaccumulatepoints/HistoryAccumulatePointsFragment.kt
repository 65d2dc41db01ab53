/*
 * Shows a user's points history as a paged list with pull-to-refresh and infinite scroll. initView
 * creates the presenter, wires the listeners and the RecyclerView, then requests the first page.
 * Each page arrives in getHistoryPromotionSuccess, which appends it to listHistory, advances skip
 * and decides whether more pages may exist. The list, skip, isLoading and canLoadMore are shared
 * by the refresh listener, the scroll listener and that callback.
 */
package vn.com.cyretro.misapoint.screens.historyaccumulatepoints

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.shimmer.ShimmerFrameLayout

import org.greenrobot.eventbus.EventBus

import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.BaseFragment
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.AppPreferences
import vn.com.cyretro.misapoint.data.HistoryPointEntity
import vn.com.cyretro.misapoint.data.HistoryResponse
import vn.com.cyretro.misapoint.screens.historyaccumulatepoints.adapter.HistoryAccumulatePointsAdapter

class HistoryAccumulatePointsFragment :
    BaseFragment<HistoryAccumulatePointsContact.View, HistoryAccumulatePointsContact.Presenter>(),
    HistoryAccumulatePointsContact.View {
    /**
     * Created once in initPresenter and cleared in onDestroy; while it is null, getData sends no
     * request.
     */
    private var mPresenter: HistoryAccumulatePointsPresenter? = null
    private var adapter: HistoryAccumulatePointsAdapter? = null
    /**
     * The same list instance is handed to the adapter, so it is changed in place with addAll and
     * clear, and the adapter is then told with notifyDataSetChanged.
     */
    private var listHistory: ArrayList<HistoryPointEntity> = arrayListOf()

    /**
     * Set when a request is sent and cleared in the success callback; the scroll listener starts
     * no new page while it is set.
     */
    var isLoading: Boolean = false
    var canLoadMore: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_history_accumulate_points
    }


    /**
     * The presenter and the adapter must exist before getData asks for the first page and its
     * results are shown.
     */
    override fun initView(view: android.view.View) {
        try {
            initPresenter()
            initListener()
            initRvData()
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint).visibility =
                android.view.View.VISIBLE
            getData(true)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
    /**
     * Offset of the next page, kept equal to the number of items already loaded; limit is the page
     * size sent with every request.
     */
    var skip: Int = 0
    var limit: Int = 20
    fun getData(isShowShimmer: Boolean = false){
        try {
            isLoading = true
            if (isShowShimmer) {
                showShimmer(requireContext())
            }
            // The user id comes from stored preferences, with an empty id used when none is
            // stored.
            mPresenter?.getHistoryPromotion(AppPreferences.getString("CACHE_USERID_MPOINT") ?: "", 0, "", "", limit, skip)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun initListener() {
        try {
            requireView().findViewById<LinearLayout>(R.id.llContainer).setOnClickListener {
            }
            requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
                navigator.popFragment()
            }
            requireView().findViewById<SwipeRefreshLayout>(R.id.srlMain)
                .setOnRefreshListener {
                    // Paging is reset before reloading; without clearing, the first page would be
                    // appended after the old items and skip would point past them.
                    skip = 0
                    listHistory.clear()
                    getData(true)
                }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
    private fun initRvData() {
        try {
            adapter = HistoryAccumulatePointsAdapter(listHistory)
            val manager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager = manager
            requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.rvData).addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Example: with 20 items loaded and item 15 the last one visible, 20 <= 15 + 5
                    // holds and the next page is requested; at item 14 it does not.
                    val totalItemCount = manager.itemCount
                    val lastVisibleItem = manager.findLastVisibleItemPosition()
                    // Load the next page once the list is scrolled within 5 items of its end
                    if (!isLoading
                        && canLoadMore
                        && totalItemCount <= lastVisibleItem + 5
                    ) {
                        getData(false)
                    }
                }
            })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
    override fun getHistoryPromotionSuccess(response: HistoryResponse?) {
        try {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srlMain).isRefreshing = false
            // A null response or a null item list appends nothing.
            listHistory.addAll(response?.listItem ?: arrayListOf())
            skip = listHistory.size
            // Only a whole number of full pages means more items may remain
            canLoadMore = listHistory.size % limit == 0
            isLoading = false
            adapter?.notifyDataSetChanged()
            if (listHistory.isEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.rlNoData).visibility = android.view.View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rvData).visibility = android.view.View.GONE
                requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint).visibility = android.view.View.GONE

            } else {
                requireView().findViewById<RelativeLayout>(R.id.rlNoData).visibility = android.view.View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvData).visibility = android.view.View.VISIBLE
                requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint).visibility = android.view.View.GONE
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }



    /**
     * Stops and hides the shimmer, then shows the list or the no-data view depending on whether
     * any history is loaded.
     */
    override fun hideShimmer() {
        try {
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint).stopShimmer()
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint).visibility =
                android.view.View.GONE
            if (listHistory.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.rvData).visibility = android.view.View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rlNoData).visibility = android.view.View.VISIBLE
            } else {
                requireView().findViewById<RecyclerView>(R.id.rvData).visibility = android.view.View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rlNoData).visibility = android.view.View.GONE
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


    /**
     * The null check keeps the first presenter on repeated calls, so the fragment is attached only
     * once.
     */
    override fun initPresenter() {
        try {
            if (this.mPresenter == null) {
                this.mPresenter = HistoryAccumulatePointsPresenter(requireContext())
                this.mPresenter?.attach(this)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter = null
    }

    /**
     * Unregisters from the default EventBus only when registered, so the bus keeps no reference to
     * the fragment after its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }
    /**
     * Hides both the list and the no-data view so only the running shimmer is visible until a page
     * arrives.
     */
    override fun showShimmer(context: Context) {
        super.showShimmer(context)
        requireView().findViewById<RelativeLayout>(R.id.rlNoData).visibility = android.view.View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvData).visibility = android.view.View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint).startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint).visibility =
            android.view.View.VISIBLE
    }


}
