/*
 * Shows the user's loyalty point balance, a horizontal row of recommended promotions, a short
 * point history and a two-column grid of shortcuts to other screens. On view creation the last
 * cached PointEntity is shown at once, and the presenter is asked for promotions and history. Its
 * success callbacks fill the adapters and swap the shimmer placeholder for the data layout. A
 * swipe refresh or an UpdatePoint event reloads the balance through getData. When that load
 * succeeds, the result is cached and bindView runs again, which requests promotions and history
 * again.
 */
package vn.com.cyretro.misapoint.screens.mypoint

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.BaseFragment
import vn.com.cyretro.misapoint.common.DateTimeUtil
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.AppPreferences
import vn.com.cyretro.misapoint.data.HistoryPointEntity
import vn.com.cyretro.misapoint.data.HistoryResponse
import vn.com.cyretro.misapoint.data.ModuleItems
import vn.com.cyretro.misapoint.data.PointEntity
import vn.com.cyretro.misapoint.data.PromotionEntity
import vn.com.cyretro.misapoint.data.event.UpdatePoint
import vn.com.cyretro.misapoint.screens.allpromotion.AllPromotionFragment
import vn.com.cyretro.misapoint.screens.detailpromotion.DetailPromotionActivity
import vn.com.cyretro.misapoint.screens.historyaccumulatepoints.HistoryAccumulatePointsFragment
import vn.com.cyretro.misapoint.screens.mypoint.adapters.HistoryPointsAdapter
import vn.com.cyretro.misapoint.screens.mypoint.adapters.ModuleItemsAdapter
import vn.com.cyretro.misapoint.screens.mypoint.adapters.PromotionHorizontalAdapter
import vn.com.cyretro.misapoint.screens.myvoucher.MyVoucherFragment
import java.text.DecimalFormat

class MyPointFragment : BaseFragment<MyPointContract.View, MyPointPresenter>(), MyPointContract.View {
    private var mPresenter: MyPointPresenter? = null
    /**
     * Built in initHistory over listHistory, so getHistorySuccess must refill that same list
     * before notifying.
     */
    lateinit var historyAdapter: HistoryPointsAdapter
    /**
     * Latest balance: it comes from the JSON cache in bindView or from getPointSuccess, and it is
     * null until one of them supplies a value.
     */
    var mPoint: PointEntity? = null
    private val listHistory = arrayListOf<HistoryPointEntity>()
    /**
     * Read once when the fragment is constructed and used for history requests, whereas getData
     * reads the same key again on every call.
     */
    val userId = AppPreferences.getString("CACHE_USERID_MPOINT")
    private lateinit var promotionAdapter: PromotionHorizontalAdapter
    private lateinit var moduleItemsAdapter: ModuleItemsAdapter
    /**
     * Handed to PromotionHorizontalAdapter, so getRecommendPromotionSuccess clears and refills
     * this instance rather than replacing it.
     */
    var promotionList = arrayListOf<PromotionEntity>()

    companion object {
        fun newInstance(): MyPointFragment {
            return MyPointFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.my_point_fragment
    }

    override fun initPresenter() {
        try {
            // The null check stops a repeated initView from creating and attaching a second
            // presenter.
            if (mPresenter == null) {
                val presenter = MyPointPresenter(requireContext())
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
            // EventBus throws if the same subscriber registers twice, so registration is skipped
            // when it is already registered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            // The shimmer stays visible and the data hidden until getPointSuccess or
            // getRecommendPromotionSuccess swaps them back.
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llData).visibility = View.GONE
            // bindView fires the promotion and history requests before the lists below get their
            // adapters, so their results only land once those adapters exist.
            bindView()
            initRvModule()
            initRvVoucher()
            initHistory()
            initListener()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun bindView() {
        try {
            //hiển thị dữ liệu từ cache nếu có
            val dataPointCaChe: String? = AppPreferences.getString("CACHE_POINT_MPOINT", "")
            // A missing cache entry leaves mPoint unchanged, and the displays below then fall back
            // to 0 and an empty date.
            if (dataPointCaChe != null) {
                mPoint = MISACommon.convertJsonToObject(dataPointCaChe, PointEntity::class.java)
            }
            // The pattern groups digits in threes with the default locale's separator: 1234567
            // shows as 1,234,567 where that separator is a comma, and a null balance shows 0.
            requireView().findViewById<TextView>(R.id.tvTotalPoint).text =
                DecimalFormat("#,###,###").format(mPoint?.pointAvaliable ?: 0)
            requireView().findViewById<TextView>(R.id.tvExpiredPoint).text =
                String.format(
                    getString(R.string.expired_point_date),
                    DecimalFormat("#,###,###").format(mPoint?.temporarilyPoints ?: 0),
                    DateTimeUtil.convertDateTimeV2(mPoint?.expiredDate ?: "")
                )
            // The expiring-points text is filled in but then always hidden.
            requireView().findViewById<TextView>(R.id.tvExpiredPoint).visibility = View.GONE
            //lấy về danh sách khuyến mãi phù hợp
            mPresenter?.getRecommendPromotion(
                (AppPreferences.getString("CACHE_LIST_PRODUCT_CODE_MPOINT") ?: ""),
                mPoint?.pointAvaliable ?: 0
            )
            mPresenter?.getHistory(userId ?: "")
            // The history section stays hidden until getHistorySuccess receives a non-empty list.
            requireView().findViewById<LinearLayout>(R.id.llHistory).visibility = View.GONE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRvModule() {
        try {
            val modules = arrayListOf(
                ModuleItems(
                    R.drawable.ic_gift_mpoint_mpoint,
                    getString(R.string.redeem_vouchers),
                ),
                ModuleItems(
                    R.drawable.ic_ticket_mpoint,
                    getString(R.string.my_voucher)
                ),
                ModuleItems(
                    R.drawable.ic_history_mpoint,
                    getString(R.string.history_purchase)
                ),
                ModuleItems(
                    R.drawable.ic_file_text_mpoint_mpoint,
                    getString(R.string.purchase_rule)
                )
            )
            // onClickModule routes by comparing each module's title with these same string
            // resources, so the titles here and the cases there must stay identical.
            moduleItemsAdapter =
                ModuleItemsAdapter(modules) { module -> onClickModule(module) }
            requireView().findViewById<RecyclerView>(R.id.rvModule).layoutManager =
                GridLayoutManager(requireContext(), 2)
            requireView().findViewById<RecyclerView>(R.id.rvModule).adapter = moduleItemsAdapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRvVoucher() {
        try {
            promotionAdapter =
                PromotionHorizontalAdapter(
                    promotionList,
                    { promotion ->
                        if (activity is DetailPromotionActivity) {
                            navigator.popFragment()
                            (activity as DetailPromotionActivity).updateView(promotion)
                        } else {
                            val intent = Intent(activity, DetailPromotionActivity::class.java)
                            intent.putExtra("IS_REDEEMED_VOUCHER_MPOINT", false)
                            intent.putExtra("PROMOTION_MPOINT", promotion)
                            startActivity(intent)
                        }
                    },
                    (MISACommon.getScreenWidth(requireContext()) - (2 * 12)) / 4 * 3
                )
            requireView().findViewById<RecyclerView>(R.id.rvDataVoucher).layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.rvDataVoucher).adapter = promotionAdapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initHistory() {
        try {
            historyAdapter = HistoryPointsAdapter(listHistory)
            requireView().findViewById<RecyclerView>(R.id.rvHistory).layoutManager =
                LinearLayoutManager(requireContext())
            requireView().findViewById<RecyclerView>(R.id.rvHistory).adapter = historyAdapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {
        try {
            requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
                navigator.popFragment()
            }
            requireView().findViewById<TextView>(R.id.tvViewMore).setOnClickListener {
                navigator.addFragment(R.id.frmContainerMyPoint, AllPromotionFragment())
            }
            requireView().findViewById<TextView>(R.id.tvViewMoreHis).setOnClickListener {
                navigator.addFragment(R.id.frmContainerMyPoint, HistoryAccumulatePointsFragment())
            }
            // Pull-to-refresh shows the shimmer again; the spinner is stopped by getPointSuccess
            // or getRecommendPromotionSuccess.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .setOnRefreshListener {
                    requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llData).visibility = View.GONE
                    getData()
                }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun onClickModule(module: ModuleItems) {
        try {
            // Matching is on the visible title text, and a title that equals none of the four
            // strings does nothing.
            when (module.tittle) {
                getString(R.string.redeem_vouchers) -> {
                    navigator.addFragment(R.id.frmContainerMyPoint, AllPromotionFragment())
                }
                getString(R.string.my_voucher) -> {
                    navigator.addFragment(R.id.frmContainerMyPoint, MyVoucherFragment())
                }
                getString(R.string.history_purchase) -> {
                    navigator.addFragment(R.id.frmContainerMyPoint, HistoryAccumulatePointsFragment())
                }
                getString(R.string.purchase_rule) -> {
                    // Opens the rule link stored in preferences in whatever app handles
                    // ACTION_VIEW; a failure to start is caught by the surrounding handler.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(AppPreferences.getString("LINK_RULE_MPOINT"))
                        )
                    )
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    fun getData() {
        try {
            // Only the balance is requested here; promotions and history follow from bindView once
            // getPointSuccess gets a non-null point.
            mPresenter?.getPoint(AppPreferences.getString("CACHE_USERID_MPOINT") ?: "", "")
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getPointSuccess(mPoint: PointEntity?) {
        try {
            // A null result keeps the old balance and cache, but the loading state is still
            // cleared below so the screen is not stuck on the shimmer.
            if (mPoint != null) {
                this.mPoint = mPoint
                // The JSON written here is what bindView reads back on the next visit, before any
                // network result arrives.
                AppPreferences.setString("CACHE_POINT_MPOINT", MISACommon.convertObjectToJson(mPoint))
                // Rebinding shows the new balance and issues fresh promotion and history requests
                // for it.
                bindView()
            }
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            requireView().findViewById<LinearLayout>(R.id.llData).visibility = View.VISIBLE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun getRecommendPromotionSuccess(
        list: ArrayList<PromotionEntity>
    ) {
        try {
            // The adapter's list is replaced in place, and an empty result hides the whole
            // promotion block.
            this.promotionList.clear()
            this.promotionList.addAll(list)
            promotionAdapter.notifyDataSetChanged()
            requireView().findViewById<LinearLayout>(R.id.llAnotherVoucher).visibility = if (promotionList.isEmpty()) View.GONE else View.VISIBLE
            // This also ends the initial loading state, because initView never calls getData and
            // the promotion request from bindView is the first to return.
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            requireView().findViewById<LinearLayout>(R.id.llData).visibility = View.VISIBLE
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getHistorySuccess(res: HistoryResponse?) {
        try {
            val data = res?.listItem
            // For a null or empty response the previous rows stay in listHistory and only the
            // section is hidden.
            if (!data.isNullOrEmpty()) {
                listHistory.clear()
                listHistory.addAll(data)
                historyAdapter.notifyDataSetChanged()
                requireView().findViewById<LinearLayout>(R.id.llHistory).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.llHistory).visibility = View.GONE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the presenter makes every later mPresenter?. call do nothing, so callbacks
        // triggered after destruction send no new requests.
        mPresenter = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onEvent(event: UpdatePoint) {
        try {
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflShimmerHistoryPoint).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llData).visibility = View.GONE
            getData()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
