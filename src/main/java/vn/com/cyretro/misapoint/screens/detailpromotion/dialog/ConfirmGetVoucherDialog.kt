/*
 * Confirmation dialog shown before points are spent on a promotion. It shows the user's cached
 * point balance and the promotion's cost and title, and runs the consumer callback only when
 * llConfirm is tapped. newInstance stores the callback and promotion as plain fields and leaves
 * the Bundle empty, so both must be set before initView reads them. The balance comes from the
 * CACHE_POINT_MPOINT preference, parsed as JSON into a PointEntity.
 */
package vn.com.cyretro.misapoint.screens.detailpromotion.dialog

import android.os.Bundle
import android.view.View

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.confirm_get_voucher_dialog.view.*

import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.BaseDialogFragment
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.AppPreferences
import vn.com.cyretro.misapoint.data.PointEntity
import vn.com.cyretro.misapoint.data.PromotionEntity

class ConfirmGetVoucherDialog : BaseDialogFragment() {

    var promotion: PromotionEntity? = null
    var consumer: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.confirm_get_voucher_dialog
    }

    override fun getLayoutWidth(): Int {
        // Width is the screen width reduced by a fixed 120.
        return MISACommon.getScreenWidth(requireContext()) - 120
    }

    override fun initView(view: View) {
        try {
            initListener()
            val data = AppPreferences.getString("CACHE_POINT_MPOINT", "")
            // Cached points when present, otherwise an empty entity
            val pointEntity: PointEntity? =
                if (data != null) MISACommon.convertJsonToObject(data, PointEntity::class.java)
                else PointEntity()
            // The balance is grouped with DecimalFormat("#,###,###"), so 1234567 becomes 1,234,567
            // in an English locale; a null entity or balance shows 0.
            requireView().tvTittle.text =
                String.format(
                    getString(R.string.total_point_had),
                    DecimalFormat("#,###,###").format(pointEntity?.pointAvaliable ?: 0)
                )
            // The cost is formatted the same way and the title falls back to empty text, so a
            // missing promotion gives a 0-point message instead of an exception.
            requireView().tvDes.text =
                String.format(
                    getString(R.string.confirm_description_get_voucher),
                    DecimalFormat("#,###,###").format(promotion?.point ?: 0),
                    promotion?.title ?: ""
                )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {
        try {
            requireView().ivClose.setOnClickListener {
                dismiss()
            }
            requireView().llConfirm.setOnClickListener {
                // The dialog is dismissed before consumer runs; tapping ivClose dismisses without
                // calling it.
                dismiss()
                consumer?.invoke()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    companion object {
        fun newInstance(
            consumer: (() -> Unit)? = null,
            promotion: PromotionEntity? = null
        ): ConfirmGetVoucherDialog {
            val args = Bundle()
            val fragment = ConfirmGetVoucherDialog()
            fragment.arguments = args
            fragment.consumer = consumer
            fragment.promotion = promotion
            return fragment
        }
    }
}
