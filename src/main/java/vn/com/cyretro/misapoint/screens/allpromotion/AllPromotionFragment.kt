/*
 * Shows a paged, filterable list of promotions. getPromotion sends the current filter fields and
 * offset to the presenter. Results arrive in getPromotionSuccess, which appends them, moves offset
 * to the list size and decides whether another page may load. The filter sheet and
 * swipe-to-refresh clear the list and reset offset, canLoadMore and isLoading before they request
 * again. isLoading blocks overlapping requests and is cleared by getPromotionSuccess, the filter
 * callback and refreshData. Tapping a row opens DetailPromotionActivity with that promotion.
 */
package vn.com.cyretro.misapoint.screens.allpromotion

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.fragment_all_voucher.*
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.BaseBottomSheet
import vn.com.cyretro.misapoint.base.BaseFragment
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.ProductEntity
import vn.com.cyretro.misapoint.data.PromotionEntity
import vn.com.cyretro.misapoint.data.PromotionParam
import vn.com.cyretro.misapoint.screens.allpromotion.adpter.PromotionAdapter
import vn.com.cyretro.misapoint.screens.allpromotion.bottomsheetfiltervoucher.BottomSheetFilterVoucher
import vn.com.cyretro.misapoint.screens.allpromotion.search.SearchFragment
import vn.com.cyretro.misapoint.screens.detailpromotion.DetailPromotionActivity

class AllPromotionFragment : BaseFragment<AllPromotionContact.View, AllPromotionContact.Presenter>(),
    AllPromotionContact.View {

    private var mPresenter: AllPromotionPresenter?=null
    private val listPromotion=ArrayList<PromotionEntity>()
    private var promotionAdapter: PromotionAdapter?=null
    /**
     * Page size sent with every request, and also the divisor that decides canLoadMore.
     */
    private var limit: Int = 10
    /**
     * Count of items already loaded; it is set to listPromotion.size after each page and back to 0
     * on every reset.
     */
    var offset: Int = 0
    var toPoint: Int?=0
    var fromPoint: Int?=0
    var canLoadMore: Boolean = true
    var isLoading = false
    var listProduct=ArrayList<ProductEntity>()
    var productCode:String?= ""
    var productCodes=ArrayList<String>()
    /**
     * Builds PromotionParam in the order fromPoint, limit, offset, productCode, productCodes,
     * toPoint, and does nothing while a request is in flight or no further page is expected.
     */
    private fun getPromotion() {
        try {
            if (canLoadMore && !isLoading) {
                isLoading = true
                mPresenter?.getPromotion(PromotionParam(fromPoint, limit, offset, productCode,productCodes, toPoint))
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {
        try {
            rlContainer.setOnClickListener {

            }
            ivBack.setOnClickListener {
                navigator.popFragment()
            }
            ivFilter.setOnClickListener {
                // The sheet receives the current filter and listProduct, and its callback replaces
                // those fields and restarts paging from offset 0.
                val sheet: BaseBottomSheet = BottomSheetFilterVoucher.newInstance(PromotionParam(fromPoint, limit, offset, productCode, productCodes, toPoint), { promotionParam: PromotionParam, list: ArrayList<ProductEntity> ->
                    showShimmer()
                    offset = 0
                    canLoadMore = true
                    isLoading = false
                    productCode = promotionParam.productCode
                    fromPoint = promotionParam.fromPoint
                    toPoint = promotionParam.toPoint
                    listProduct = list
                    productCodes.clear()
                    productCodes.addAll(promotionParam.productCodes)
                    // Cleared before the request so that results for the new filter are not
                    // appended after rows from the old one.
                    listPromotion.clear()
                    getPromotion()
                }, listProduct)
                sheet.show(requireActivity().supportFragmentManager)
            }
            ivSearch.setOnClickListener {
                // The search screen opens with the same filter and paging values as this list.
                navigator.addFragment(R.id.frmContainer, SearchFragment.newInstance(PromotionParam(fromPoint, limit, offset, productCode,productCodes, toPoint)))
            }
            // Shows the shimmer and drops the loaded rows, then refreshData requests again from
            // offset 0.
            swipeRefreshLayout.setOnRefreshListener {
                sflShimmerHistoryPoint.visibility=View.VISIBLE
                listPromotion.clear()
                refreshData()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRvData() {
        try {
            // If this fragment is hosted in DetailPromotionActivity, that activity is finished
            // first, so the new detail screen replaces it rather than stacking on top.
            promotionAdapter = PromotionAdapter(listPromotion) { promotionEntity: PromotionEntity ->
                if (activity is DetailPromotionActivity) {
                    this.activity?.finish()
                }
                val intent = Intent(activity, DetailPromotionActivity::class.java)
                // Marks the promotion as not redeemed and passes the tapped entity under
                // PROMOTION_MPOINT.
                intent.putExtra("IS_REDEEMED_VOUCHER_MPOINT", false)
                intent.putExtra("PROMOTION_MPOINT", promotionEntity)
                startActivity(intent)
            }
            val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            rvData.layoutManager = layoutManager
            rvData.adapter = promotionAdapter
            rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Fires when the last visible position is within two of the end. For example,
                    // with 10 items and last visible index 8, 10 <= 10, so the next page is
                    // requested if the network check passes.
                    if (MISACommon.checkNetworkWithToast(requireContext()) && (layoutManager.itemCount <= layoutManager.findLastVisibleItemPosition() + 2) && canLoadMore) {
                        // Near the end of the list: load the next page.
                        getPromotion()
                    }
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_all_voucher

    }

    /**
     * Replaces the whole list with the response and leaves offset, canLoadMore, isLoading and the
     * shimmer untouched.
     */
    override fun getPromotionByPointSuccess(response: ArrayList<PromotionEntity>) {
        try {
            Log.e("ResponsePointFilter",response.toList().toString())
            listPromotion.clear()
            listPromotion.addAll(response)
            promotionAdapter?.notifyDataSetChanged()

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getPromotionSuccess(list: ArrayList<PromotionEntity>) {
        try {
            // Stops the swipe-refresh spinner, whether the load came from a refresh or from
            // scrolling.
            swipeRefreshLayout.isRefreshing = false
            hideShimmer()
            listPromotion.addAll(list)
            // The empty-state view depends on the accumulated list, not on this page, so an empty
            // later page keeps it hidden.
            if (listPromotion.isEmpty()) {
                rlNoData.visibility = View.VISIBLE
            } else {
                rlNoData.visibility = View.GONE
            }
            promotionAdapter?.notifyDataSetChanged()
            isLoading = false
            // After two full pages, for example, offset becomes 20, so the next request starts
            // after the rows already shown.
            offset = listPromotion.size
            // A partial page ends paging. For example, 17 % 10 = 7 gives false, while 20 % 10 = 0
            // keeps loading allowed.
            canLoadMore = listPromotion.size % limit == 0

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun hideShimmer() {
        try {

            sflShimmerHistoryPoint.visibility = View.GONE
            rvData.visibility = View.VISIBLE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initPresenter() {
        try {
            // The presenter is created and attached to this view only once, even if initPresenter
            // runs again.
            if (mPresenter == null) {
                val presenter = AllPromotionPresenter(requireContext())
                presenter.attach(this)
                mPresenter = presenter
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initView(view: View) {
        try {

            initPresenter()
            showShimmer()
            // setHeightStatus(true) here is paired with setHeightStatus(false) in onDestroy.
            if (this.activity is DetailPromotionActivity) {
                (activity as DetailPromotionActivity).setHeightStatus(true)
            }
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so the flags are set only
            // from that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            this.initListener()
            this.initRvData()
            // The first page is requested last, after the listeners and the adapter are in place.
            this.getPromotion()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the reference, so any later getPromotion call becomes a no-op through the safe
        // call.
        mPresenter = null
        if (this.activity is DetailPromotionActivity) {
            (activity as DetailPromotionActivity).setHeightStatus(false)
        }
    }

    private fun showShimmer() {
        try {
            sflShimmerHistoryPoint.visibility = View.VISIBLE
            rvData.visibility = View.GONE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Resets the paging state and requests from offset 0. It does not clear listPromotion, so the
     * caller must clear it first, as the swipe listener does.
     */
    fun refreshData() {
        canLoadMore=true
        isLoading = false
        this.offset = 0
        getPromotion()
    }

}
