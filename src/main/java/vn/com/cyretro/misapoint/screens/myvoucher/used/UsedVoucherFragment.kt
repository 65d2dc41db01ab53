/*
 * Shows the user's used vouchers as a paged list and opens a voucher's detail screen on tap. It
 * never fetches data itself: the first load, pull-to-refresh and near-end scrolling each ask the
 * parent MyVoucherFragment for a page through getData. updateRv appends each page passed in,
 * advances skip and clears isLoading, so those three fields are shared state between the request
 * paths and updateRv.
 */
package vn.com.cyretro.misapoint.screens.myvoucher.used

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

class UsedVoucherFragment : BaseFragment<UsedVoucherContract.View, UsedVoucherPresenter>(),
    UsedVoucherContract.View {
    private var mPresenter: UsedVoucherPresenter? = null
    private var adapter: VoucherSmallAdapter? = null
    /**
     * The same list instance is given to the adapter, so it is changed in place rather than
     * replaced.
     */
    private var list = arrayListOf<VoucherEntity>()
    /**
     * skip is the offset of the next page and equals the number of rows held; canLoadMore and
     * isLoading gate the scroll trigger.
     */
    var skip = 0
    var limit = 20
    var canLoadMore = true
    var isLoading = false

    override fun getLayoutId(): Int {
        return R.layout.not_used_voucher_fragment
    }

    override fun initPresenter() {
        try {
            if (mPresenter == null) {
                mPresenter = UsedVoucherPresenter()
                mPresenter?.attach(this)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {
        try {
            // Refresh resets paging and empties the list before asking again from offset zero,
            // showing the shimmer in place of both the list and the empty state.
            swipeRefreshLayout.setOnRefreshListener {
                skip = 0
                canLoadMore = true
                list.clear()
                sflShimmerHistoryPoint.visibility = View.VISIBLE
                rlNoData.visibility = View.GONE
                rvData.visibility = View.GONE
                (parentFragment as MyVoucherFragment).getData(1, limit, skip)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRv() {
        try {
            adapter = VoucherSmallAdapter(list) { item ->
                val intent = Intent(activity, DetailVoucherActivity::class.java)
                intent.putExtra("VOUCHER_CODE_MPOINT", item.promotionCode)
                intent.putExtra("VOUCHER_TYPE_MPOINT", 1)
                startActivity(intent)
            }

            val manager = LinearLayoutManager(requireContext())
            rvData.layoutManager = manager
            rvData.adapter = adapter
            rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val lastItem = manager.findLastVisibleItemPosition()
                    // Asks for more when the last visible row is within five of the end. With 20
                    // rows, last visible position 15 triggers (20 <= 20) but 14 does not.
                    // isLoading blocks repeat requests while scrolling continues.
                    if (manager.itemCount <= (lastItem + 5) && canLoadMore == true && isLoading == false) {
                        isLoading = true
                        (parentFragment as MyVoucherFragment).getData(1, limit, skip)
                    }
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initView(view: View) {
        try {
            initPresenter()
            sflShimmerHistoryPoint.visibility = View.VISIBLE
            initRv()
            // Set before the first request so scroll events during the initial load do not ask for
            // the same page again.
            isLoading = true

            (parentFragment as MyVoucherFragment).getData(1, limit, 0)
            initListener()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter = null
        // Unregisters only when registered, so teardown works whether or not registration
        // happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun updateRv(list: ArrayList<VoucherEntity>) {
        try {
            swipeRefreshLayout.isRefreshing = false
            sflShimmerHistoryPoint.visibility = View.GONE
            isLoading = false
            this.list.addAll(list)
            // A full page leaves the size a multiple of limit: 40 rows keep loading on, while 47
            // stops it. An empty result also gives 0 and keeps it true.
            canLoadMore = (this.list.size % limit == 0)
            skip = this.list.size
            if (this.list.isEmpty()) {
                rlNoData.visibility = View.VISIBLE
                rvData.visibility = View.GONE

            } else {
                rlNoData.visibility = View.GONE
                rvData.visibility = View.VISIBLE
            }
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


}
