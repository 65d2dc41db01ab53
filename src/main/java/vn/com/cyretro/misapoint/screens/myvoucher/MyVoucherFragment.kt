/*
 * Hosts the user's voucher screen: two child tabs in a ViewPager, plus back and search buttons.
 * Data follows one path: a child tab calls getData, the presenter runs the request, and
 * getVoucherSuccess routes the resulting list to the tab that matches the type. The presenter is
 * created once in initView and detached in onDestroy, so responses that arrive after that reach no
 * view.
 */
package vn.com.cyretro.misapoint.screens.myvoucher

import android.view.View
import kotlinx.android.synthetic.main.my_voucher_fragment.*
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.BaseFragment
import vn.com.cyretro.misapoint.base.adapter.SectionsPagerAdapter
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.VoucherResponse
import vn.com.cyretro.misapoint.screens.myvoucher.expired.ExpiredVoucherFragment
import vn.com.cyretro.misapoint.screens.myvoucher.search.SearchFragment
import vn.com.cyretro.misapoint.screens.myvoucher.used.UsedVoucherFragment

class MyVoucherFragment : BaseFragment<MyVoucherContract.View, MyVoucherPresenter>(),
    MyVoucherContract.View {

    /**
     * This is null before initPresenter runs and after onDestroy; getData does nothing while it is
     * null.
     */
    private var mPresenter: MyVoucherPresenter? = null
    /**
     * These are kept so getVoucherSuccess can push lists into the same tab instances that were
     * added to the pager.
     */
    private var usedVoucherFragment: UsedVoucherFragment? = null
    private var expiredVoucherFragment: ExpiredVoucherFragment? = null

    companion object {
        /** Loại voucher chưa sử dụng (tab đầu), các loại khác hiển thị ở tab hết hạn */
        const val TYPE_USED = 1
        /**
         * getVoucherSuccess sends any type other than TYPE_USED to the expired tab, not only this
         * value.
         */
        const val TYPE_EXPIRED = 2
    }

    override fun getLayoutId(): Int {
        return R.layout.my_voucher_fragment
    }

    override fun initPresenter() {
        try {
            // The null check makes repeated calls reuse the same presenter instead of attaching a
            // second one.
            if (mPresenter == null) {
                mPresenter = MyVoucherPresenter(requireContext())
                mPresenter?.attach(this)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initView(view: View) {
        try {
            // The presenter is created first so that getData has something to call once the tabs
            // are in place.
            initPresenter()
            initViewPager()
            initListener()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initViewPager() {
        try {
            usedVoucherFragment = UsedVoucherFragment()
            expiredVoucherFragment = ExpiredVoucherFragment()
            // childFragmentManager ties the tab fragments to this fragment's lifecycle.
            val adapter = SectionsPagerAdapter(childFragmentManager, requireContext())
            adapter.addFragment(usedVoucherFragment!!)
            adapter.addFragment(expiredVoucherFragment!!)
            // Titles follow the order of the addFragment calls: index 0 is the used tab and index
            // 1 the expired tab.
            adapter.setListTitle(
                arrayListOf(
                    getString(R.string.used_voucher),
                    getString(R.string.expired_voucher)
                )
            )
            vpVoucher.adapter = adapter
            // With a limit of 1 and only two pages, both tabs stay created while either one is
            // shown.
            vpVoucher.offscreenPageLimit = 1
            tabCustomize.setupWithViewPager(vpVoucher)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {
        try {
            ivBack.setOnClickListener {
                MISACommon.disableView(it)
                navigator.popFragment()
            }
            ivSearch.setOnClickListener {
                MISACommon.disableView(it)
                // Search covers the tab currently shown: page 0 maps to TYPE_USED and any other
                // page to TYPE_EXPIRED.
                val type = if (vpVoucher.currentItem == 0) TYPE_USED else TYPE_EXPIRED
                navigator.addFragment(
                    R.id.frmContainerMyVoucher,
                    SearchFragment.newInstance(true, type)
                )
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Lấy danh sách voucher theo loại, gọi từ các tab con
     */
    fun getData(type: Int, limit: Int, skip: Int) {
        try {
            mPresenter?.getVoucher(type, limit, skip)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getVoucherSuccess(type: Int, response: VoucherResponse?) {
        try {
            // A null response, which is how the presenter reports failure, becomes an empty list,
            // so the tab still receives a list.
            val list = response?.lstVoucher ?: arrayListOf()
            if (type == TYPE_USED) {
                usedVoucherFragment?.updateRv(list)
            } else {
                expiredVoucherFragment?.updateRv(list)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching clears the presenter's view, so a request still in flight calls nothing on
        // this destroyed fragment.
        mPresenter?.detach()
        mPresenter = null
    }
}
