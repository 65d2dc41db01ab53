/*
 * Shows a paged, pull-to-refresh list of vouchers whose data is requested through the parent
 * MyVoucherFragment rather than fetched here. initView builds the RecyclerView and asks the parent
 * for the first page at offset 0; each page comes back through updateRv, which appends it to the
 * shared list. The fields isLoading, skip, limit and canLoadMore are shared by the scroll
 * listener, the refresh listener and updateRv to decide when and from which offset the next page
 * is requested. Tapping an item opens DetailVoucherActivity for that voucher's promotion code.
 */
package vn.com.cyretro.misapoint.screens.myvoucher.expired

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.not_used_voucher_fragment.*

import org.greenrobot.eventbus.EventBus

import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.BaseFragment
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.VoucherEntity
import vn.com.cyretro.misapoint.screens.detailpromotion.voucher.DetailVoucherActivity
import vn.com.cyretro.misapoint.screens.myvoucher.MyVoucherFragment
import vn.com.cyretro.misapoint.screens.myvoucher.adapter.VoucherSmallAdapter

class ExpiredVoucherFragment :
    BaseFragment<ExpiredVoucherContract.View, ExpiredVoucherPresenter>(),
    ExpiredVoucherContract.View {
    /**
     * Created lazily in initPresenter, so repeated calls keep the first instance; cleared in
     * onDestroy.
     */
    private var mPresenter: ExpiredVoucherPresenter? = null

    /**
     * Handed to the adapter in initRv; every page received is appended here, so its size is the
     * total loaded so far.
     */
    private var list: ArrayList<VoucherEntity> = ArrayList()
    private var adapter: VoucherSmallAdapter? = null
    /**
     * Set while a page request is outstanding and cleared in updateRv, so the scroll listener
     * cannot issue a second request meanwhile.
     */
    var isLoading = false
    /**
     * Offset for the next request, always equal to the number of items loaded.
     */
    var skip = 0
    var limit = 20
    var canLoadMore = true

    override fun getLayoutId(): Int {
        return R.layout.not_used_voucher_fragment
    }

    override fun initPresenter() {
        try {
            if (this.mPresenter == null) {
                this.mPresenter = ExpiredVoucherPresenter()
                this.mPresenter?.attach(this)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initView(view: View) {
        try {
            initPresenter()
            sflShimmerHistoryPoint.visibility = View.VISIBLE
            initRv()
            // Marked before the first request so early scroll events do not request the same page
            // again.
            isLoading = true
            (parentFragment as MyVoucherFragment).getData(
                1001,
                limit,
                0
            )
            initListener()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters only when registered, because unregistering an unregistered subscriber is
        // not allowed by EventBus.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    private fun initListener() {
        try {
            swipeRefreshLayout.setOnRefreshListener {
                // Clearing the list and zeroing skip makes the refreshed request start again from
                // the first page.
                list.clear()
                skip = 0
                sflShimmerHistoryPoint.visibility = View.VISIBLE
                rlNoData.visibility = View.GONE
                rvData.visibility = View.GONE
                (parentFragment as MyVoucherFragment).getData(
                    1001,
                    limit,
                    skip
                )
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Implements the plain function type the adapter takes, so the adapter calls invoke with the
     * tapped voucher.
     */
    private inner class VoucherDetailClickListener : ((VoucherEntity) -> Unit) {

        override fun invoke(p1: VoucherEntity) {
            openVoucherDetail(p1)
        }

        fun openVoucherDetail(it: VoucherEntity) {
            startActivity(
                Intent(
                    activity,
                    DetailVoucherActivity::class.java
                ).apply {
                    putExtra("VOUCHER_CODE_MPOINT", it.promotionCode)
                    putExtra("VOUCHER_TYPE_MPOINT", 2)
                }
            )
        }
    }

    private fun initRv() {
        try {
            adapter = VoucherSmallAdapter(list, VoucherDetailClickListener())
            val layoutManager = LinearLayoutManager(requireContext())
            rvData.layoutManager = layoutManager
            rvData.adapter = adapter
            rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Requests the next page once the last visible row is within five of the end;
                    // with 20 items and row 15 visible, 20 <= 15 + 5 triggers a load.
                    if (layoutManager.itemCount <= layoutManager.findLastVisibleItemPosition() + 5
                        && canLoadMore && !isLoading
                    ) {
                        isLoading = true
                        (parentFragment as MyVoucherFragment).getData(
                            1001,
                            limit,
                            skip
                        )
                    }
                }
            })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Receives one page of results, ends the refresh and shimmer states, and shows either the list
     * or the empty-data view.
     */
    fun updateRv(list: ArrayList<VoucherEntity>) {
        try {
            swipeRefreshLayout.isRefreshing = false
            sflShimmerHistoryPoint.visibility = View.GONE
            isLoading = false
            this.list.addAll(list)
            // A full page keeps paging on: 20 + 20 = 40 is a multiple of 20, but a short page of 7
            // gives 47, which stops further requests.
            canLoadMore = this.list.size % limit == 0
            skip = this.list.size
            if (this.list.isEmpty()) {
                rlNoData.visibility = View.VISIBLE
                rvData.visibility = View.GONE
            } else {
                rlNoData.visibility = View.GONE
                rvData.visibility = View.VISIBLE
            }
            adapter?.notifyDataSetChanged()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


}
