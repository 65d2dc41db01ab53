/*
 * Shows a confirmation dialog with an optional title and icon, an HTML message and accept and
 * decline buttons. newInstance stores the content and callbacks in plain fields rather than in
 * arguments. initView binds those fields to the inflated layout, which is sized to the screen
 * width minus a margin. Each button runs its callback and then dismisses the dialog.
 */
package vn.com.cyretro.tms.customview.dialog

import android.os.Bundle
import android.view.View

import androidx.core.text.HtmlCompat

import kotlinx.android.synthetic.main.dialog_confirm_message.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon

class DialogConfimrMessage : BaseDialogFragment() {
    var title: String?= null
    var message: String?= null
    var acceptConsumer: (() -> Unit)?= null
    var declineConsumer: (() -> Unit)?= null
    var acceptText: String?= null
    var declineText: String ?= null
    /**
     * Holds a drawable resource id that becomes the accept button's background.
     */
    var colorTextAccept: Int = R.drawable.bg_accept_red_selector
    var icon: Int? = null
    companion object {
        fun newInstance(
            title: String?, message: String?, acceptText: String? = null, declineText: String? = null, acceptConsumer: (() -> Unit)? = null,
            declineConsumer: (() -> Unit)? = null, colorTextAccept :Int =  R.drawable.bg_accept_red_selector,
            icon: Int? = null, backgroundAccept: Int? = null,
        ): DialogConfimrMessage {
            val args = DialogConfimrMessage()
            args.title = title
            args.message = message
            args.acceptText = acceptText
            args.declineText = declineText
            args.acceptConsumer = acceptConsumer
            args.declineConsumer = declineConsumer
            // A non-null backgroundAccept wins over colorTextAccept, so passing both keeps
            // backgroundAccept.
            args.colorTextAccept = backgroundAccept ?: colorTextAccept
            args.icon = icon
            return args
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content and callbacks live only in memory, so a recreated instance closes itself
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_confirm_message
    }

    override fun getLayoutWidth(): Int {
        // The dialog is narrower than the screen by the _50sdp dimension, converted to pixels.
        return MISACommon.getScreenWidth(requireContext()) - resources.getDimensionPixelOffset(
            R.dimen._50sdp
        )
    }

    override fun initView(view: View) {
        try {
            // A null message shows as empty text, and HTML tags in the message are rendered.
            tvMessage.text = HtmlCompat.fromHtml(message ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
            // Null button texts keep the labels set in the layout.
            if (declineText != null) {
                tvDecline.text = declineText
            }
            if (acceptText != null) {
                tvAccept.text = acceptText
            }
            tvAccept.setBackgroundResource(
                colorTextAccept
            )
            // Without an icon, the image view keeps the visibility set in the layout.
            icon?.let {
                ivIcon.visibility = View.VISIBLE
                ivIcon.setImageResource(it)
            }
            if (!title.isNullOrEmpty()) {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = title
            } else {
                tvTitle.visibility = View.GONE
            }
            tvAccept.setOnClickListener {
                this@DialogConfimrMessage.acceptConsumer?.invoke()
                dismissAllowingStateLoss()
            }
            tvDecline.setOnClickListener {
                // When declineConsumer is null the safe call yields null, so the fallback to
                // onCancelClick runs. A present consumer returns Unit, so the fallback is skipped.
                this@DialogConfimrMessage.declineConsumer?.invoke() ?: (acceptConsumer as? HandleDialogConfimrMessageEvents)?.onCancelClick()
                dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            // The error is passed on and the dialog stays with whatever was bound before the
            // failure.
            MISACommon.handleException(e)
        }
    }

    /**
     * Accept handler that also hears the decline button (when no decline consumer is given)
     */
    interface HandleDialogConfimrMessageEvents : () -> Unit {
        fun onConfirmClick()

        fun onCancelClick() {
        }

        /**
         * Lets an implementation be passed directly as acceptConsumer, so accepting calls
         * onConfirmClick.
         */
        override fun invoke() {
            onConfirmClick()
        }
    }
}
