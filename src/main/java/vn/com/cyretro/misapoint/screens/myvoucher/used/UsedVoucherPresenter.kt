/*
 * Holds a nullable reference to the used-voucher view between attach and detach and does nothing
 * else with it; any exception while setting it goes to MISACommon.handleException.
 */
package vn.com.cyretro.misapoint.screens.myvoucher.used

import vn.com.cyretro.misapoint.common.MISACommon

class UsedVoucherPresenter : UsedVoucherContract.Presenter {
    private var view: UsedVoucherContract.View? = null
    override fun detach() {
        try {
            this.view = null
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun attach(view: UsedVoucherContract.View) {
        try {
            this.view = view
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
