/*
 * Bottom sheet built from get_voucher_bottom_sheet whose only behaviour is closing itself when
 * ivClose is tapped; initView wires that listener, and any exception goes to
 * MISACommon.handleException.
 */
package vn.com.cyretro.misapoint.screens.detailpromotion.bottomsheet

import kotlinx.android.synthetic.main.get_voucher_bottom_sheet.view.*

import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.BaseBottomSheet
import vn.com.cyretro.misapoint.common.MISACommon

class GetVoucherBottomSheet : BaseBottomSheet() {
    override fun getLayoutId(): Int {
        return R.layout.get_voucher_bottom_sheet
    }

    override fun initView() {
        try {
            initListener()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {
        try {
            // requireView throws when the fragment has no view yet, and the catch turns that into
            // a handled exception instead of a crash.
            requireView().ivClose.setOnClickListener {
                this.dismiss()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
