/*
 * Declares the view and presenter roles for the expired-voucher screen on the shared base
 * contract.
 */
package vn.com.cyretro.misapoint.screens.myvoucher.expired

import vn.com.cyretro.misapoint.base.IBaseContact

interface ExpiredVoucherContract {
    interface View : IBaseContact.IView

    interface Presenter : IBaseContact.IPresenter<View>
}
