/*
 * A presenter fetches a voucher by its code, and the view receives that voucher, or null on
 * failure, through getDetailSuccess.
 */
package vn.com.cyretro.misapoint.screens.detailpromotion.voucher

import vn.com.cyretro.misapoint.base.IBaseContact
import vn.com.cyretro.misapoint.data.VoucherEntity

interface DetailVoucherContact {
    interface View : IBaseContact.IView {
        fun getDetailSuccess(response: VoucherEntity?)
    }

    interface Presenter : IBaseContact.IPresenter<View> {
        fun getDetailVoucher(voucherCode: String)
    }
}
