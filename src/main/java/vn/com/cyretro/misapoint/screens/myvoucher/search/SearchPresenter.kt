package vn.com.cyretro.misapoint.screens.myvoucher.search

import android.content.Context

import vn.com.cyretro.misapoint.screens.myvoucher.VoucherPresenter

class SearchPresenter(context: Context) : VoucherPresenter<SearchContract.View>(context), SearchContract.Presenter {

    /**
     * Tìm voucher của người dùng (userId: người dùng đang đăng nhập, server lấy theo token) theo loại và từ khoá
     */
    override fun getVoucher(type: Int, searchKey: String, userId: String, limit: Int, skip: Int) {
        loadVoucher(type, searchKey, limit, skip) { view?.getVoucherSuccess(it?.lstVoucher ?: arrayListOf()) }
    }
}
