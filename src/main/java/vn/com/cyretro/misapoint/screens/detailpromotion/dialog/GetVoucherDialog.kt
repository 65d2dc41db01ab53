/*
 * Result dialog shown after an attempt to get a voucher, with two modes chosen by isEnoughPoint.
 * In success mode it shows the voucher title, a main button that opens the voucher's buy link, and
 * a second button that runs consumer. In the not-enough-points mode it hides the second button and
 * relabels the main one to share, which runs consumerNotEnoughCoin. tvGetNow and tvView are
 * included layouts whose inner textView and rlContainer are found by id. newInstance copies its
 * arguments into fields, which initView reads once to set the image and texts before wiring
 * listeners.
 */
package vn.com.cyretro.misapoint.screens.detailpromotion.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import kotlinx.android.synthetic.main.get_voucher_dialog.view.*

import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.BaseDialogFragment
import vn.com.cyretro.misapoint.common.MISACommon
import vn.com.cyretro.misapoint.data.VoucherEntity

class GetVoucherDialog : BaseDialogFragment() {
    /**
     * Defaults to true, so a dialog created without newInstance shows the success mode.
     */
    var isEnoughPoint: Boolean = true
    var consumer: (() -> Unit)? = null
    var consumerDismiss: (() -> Unit)? = null
    var consumerNotEnoughCoin: (() -> Unit)? = null
    /**
     * The voucher from a successful request: its title fills the description and its buyLink is
     * what the main button opens.
     */
    var response: VoucherEntity? = null

    override fun getLayoutId(): Int {
        return R.layout.get_voucher_dialog
    }

    override fun getLayoutWidth(): Int {
        return MISACommon.getScreenWidth(requireContext()) - 120
    }
    override fun initView(view: View) {
        try {
            if (isEnoughPoint) {
                requireView().imageView.setBackgroundResource(R.drawable.ic_get_voucher_success_mpoint)
                requireView().tvTittle.text = view.context.getString(R.string.get_voucher_success)
                // The voucher title is the format argument for get_voucher_success_decription.
                requireView().tvDes.text = view.context.getString(
                    R.string.get_voucher_success_decription,
                    response?.title
                )
                requireView().tvGetNow.findViewById<TextView>(R.id.textView).text =
                    view.context.getString(R.string.get_now)
                // Visibility is set in both branches, so the result does not depend on the
                // layout's default.
                requireView().tvView.visibility = View.VISIBLE
                requireView().tvView.findViewById<TextView>(R.id.textView).text =
                    view.context.getString(R.string.view_voucher)
            } else {
                requireView().imageView.setBackgroundResource(R.drawable.ic_not_enough_coin_mpoint)
                requireView().tvTittle.text =
                    view.context.getString(R.string.not_enough_coin_tittle)
                requireView().tvDes.text = view.context.getString(R.string.not_enough_coin_des)
                requireView().tvGetNow.findViewById<TextView>(R.id.textView).text =
                    view.context.getString(R.string.share)
                requireView().tvView.visibility = View.GONE
                requireView().tvView.findViewById<TextView>(R.id.textView).text =
                    view.context.getString(R.string.view_voucher)
            }
            // initListener runs after the views are filled, inside the same try, so it is skipped
            // when filling throws.
            initListener()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {
        try {
            requireView().ivClose.setOnClickListener {
                this.dismiss()
            }
            // Reads the same isEnoughPoint flag as initView, so the action matches the label: open
            // the voucher link, or hand off to consumerNotEnoughCoin.
            requireView().tvGetNow.findViewById<RelativeLayout>(R.id.rlContainer).setOnClickListener {
                if (isEnoughPoint) {
                    dismiss()
                    // Open the voucher's buy link, or the store page when there is none
                    val url = "${response?.buyLink ?: "https://shop.example"}"
                    // ACTION_VIEW with the parsed URI lets the system choose an app, such as a
                    // browser, to open the link.
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(url)
                    startActivity(i)
                } else {
                    dismiss()
                    consumerNotEnoughCoin?.invoke()
                }
            }
            // This button is visible only in success mode, so consumer is reachable only when
            // points were enough; the dialog closes before it runs.
            requireView().tvView.findViewById<RelativeLayout>(R.id.rlContainer).setOnClickListener {
                this.dismiss()
                consumer?.invoke()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    companion object {
        fun newInstance(
                isEnoughPoint: Boolean,
                consumer: (() -> Unit)? = null,
                consumerNotEnoughCoin: (() -> Unit)? = null,
                response: VoucherEntity? = null,
                consumerDismiss: (() -> Unit)? = null
        ): GetVoucherDialog {
            val args = Bundle()
            val fragment = GetVoucherDialog()
            fragment.isEnoughPoint = isEnoughPoint
            fragment.consumer = consumer
            fragment.consumerNotEnoughCoin = consumerNotEnoughCoin
            fragment.response = response
            // The Bundle stays empty; all state lives in the fields set above.
            fragment.arguments = args
            return fragment
        }
    }
}
