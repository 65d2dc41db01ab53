/*
 * Pairs the used-voucher screen's view and presenter on the base contract, adding no methods.
 */
package vn.com.cyretro.misapoint.screens.myvoucher.used

import vn.com.cyretro.misapoint.base.IBaseContact

interface UsedVoucherContract {
    interface View : IBaseContact.IView {

    }

    interface Presenter : IBaseContact.IPresenter<View> {

    }
}
