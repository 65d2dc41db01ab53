/*
 * Blocking warning dialog that shows a plain-text message and closes only through its close
 * button. It turns off cancelling on outside touch and back. A tap on close disables the button,
 * calls the optional onClickClose, then dismisses.
 */
package vn.com.cyretro.tms.customview.dialog

import android.view.View

import kotlinx.android.synthetic.main.dialog_message_warning_layout.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon

class DialogWarning : BaseDialogFragment() {

    var message: String? = null


    companion object {
        fun newInstance(message: String?): DialogWarning {
            val args = DialogWarning()
            args.message = message
            return args
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_message_warning_layout
    }

    interface OnClickClose {
        fun onClickClose()
    }

    /**
     * Callers assign this directly, and null means close only dismisses.
     */
    var onClickClose: OnClickClose? = null
    override fun getLayoutWidth(): Int {
        return MISACommon.getScreenWidth(context!!) - resources.getDimensionPixelOffset(R.dimen._50sdp)
    }

    override fun initView(view: View) {
        try {
            setCanceledOnTouchOutside(false)
            this.isCancelable = false
            // A null or empty message hides the body view.
            if (message.isNullOrEmpty()) {
                tvBody.visibility = View.GONE
            } else {
                tvBody.text = message
            }
            tvClose.setOnClickListener {
                MISACommon.disableView(it)
                onClickClose?.onClickClose()
                this.dismiss()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onStart() {
        super.onStart()
        // Reapplied on start so the dialog stays non-cancelable.
        isCancelable = false
    }
}
