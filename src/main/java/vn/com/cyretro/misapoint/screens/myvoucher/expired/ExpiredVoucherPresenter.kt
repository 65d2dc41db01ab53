/*
 * Keeps a nullable reference to the expired-voucher view between attach and detach. Detach sets it
 * back to null so the presenter stops referencing the view.
 */
package vn.com.cyretro.misapoint.screens.myvoucher.expired

import vn.com.cyretro.misapoint.common.MISACommon

class ExpiredVoucherPresenter : ExpiredVoucherContract.Presenter {
    private var view: ExpiredVoucherContract.View? = null


    override fun detach() {
        try {
            this.view = null
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun attach(view: ExpiredVoucherContract.View) {
        try {
            this.view = view
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

}
