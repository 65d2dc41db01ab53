/*
 * Confirmation dialog that shows an optional title and an HTML-formatted message with accept and
 * cancel buttons. Callers build it with newInstance and must assign onClickAccept before accept
 * can be tapped, because that field is lateinit. Accept runs onClickAccept and cancel runs
 * cancelConsumer, and each then dismisses. On dismissal the hosting activity's requested
 * orientation is reset according to isOrientation.
 */
package vn.com.cyretro.tms.customview.dialog

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.view.View

import androidx.core.content.ContextCompat

import com.chinalwb.are.android.inner.Html

import kotlinx.android.synthetic.main.dialog_logout_fragment.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.extension.onClick

class DialogMessage : BaseDialogFragment() {

    var title: String? = null
    /**
     * Must be set before accept is tapped, otherwise reading this lateinit field throws.
     */
    lateinit var onClickAccept: OnClickAccept
    var message: String? = null
    /**
     * False makes dismissal lock the activity to portrait, and true hands orientation back to the
     * user setting.
     */
    var  isOrientation = false
    var textAccept: String? = null
    var textCancel: String? = null
    /**
     * Optional, so a null value means cancel only dismisses.
     */
    var cancelConsumer: (() -> Unit)?= null

    companion object {
        fun newInstance(title: String?, message: String?): DialogMessage {
            val args = DialogMessage()
            args.title = title
            args.message = message
            return args
        }

        /**
         * If textAccept is null or empty, the layout keeps its own button labels, because initView
         * only applies the custom texts when textAccept has content.
         */
        fun newInstance(title: String?, message: String?,textCancel:String?,textAccept: String?,cancelConsumer: (() -> Unit)?= null): DialogMessage {
            val args = DialogMessage()
            args.title = title
            args.message = message
            args.textAccept= textAccept
            args.textCancel = textCancel
            args.cancelConsumer = cancelConsumer
            return args
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_logout_fragment
    }

    override fun getLayoutWidth(): Int {
        return MISACommon.getScreenWidth(requireContext()) - resources.getDimensionPixelOffset(
            R.dimen._50sdp
        )
    }

    override fun initView(view: View) {
        try {
            tvMessage.text = (Html.fromHtml(message))
            tvTitle.text = title
            // A null or empty title hides the view so that no blank header takes space.
            if (!title.isNullOrEmpty()) {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = title
            } else {
                tvTitle.visibility = View.GONE
            }

            tvAccept.onClick {
                onClickAccept.onClickAccept()
                dismiss()
            }
            tvCancel.onClick {
                this@DialogMessage.cancelConsumer?.invoke()
                dismiss()
            }
            // The custom labels and the red accept colour apply only when textAccept has content,
            // and textCancel is applied in the same branch.
            if (!textAccept.isNullOrEmpty()) {
                tvCancel.text = textCancel
                tvAccept.text = textAccept
                tvAccept.setTextColor(ContextCompat.getColor(requireContext(), R.color.textRed))
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    interface OnClickAccept {
        fun onClickAccept()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog);
        if (!isOrientation) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        }
    }
}
