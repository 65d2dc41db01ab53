/*
 * Defines the search screen's contract. The presenter takes a type, a search key, a user id and
 * paging values, and the view receives the matching vouchers as a plain list rather than a wrapped
 * response.
 */
package vn.com.cyretro.misapoint.screens.myvoucher.search

import vn.com.cyretro.misapoint.base.IBaseContact
import vn.com.cyretro.misapoint.data.VoucherEntity

interface SearchContract {
    interface Presenter : IBaseContact.IPresenter<View> {
        fun getVoucher(type: Int, searchKey: String, userId: String, limit: Int, skip: Int)
    }

    interface View : IBaseContact.IView {
        fun getVoucherSuccess(list: ArrayList<VoucherEntity>)
    }
}
