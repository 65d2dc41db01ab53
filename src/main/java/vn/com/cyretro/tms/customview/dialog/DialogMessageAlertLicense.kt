/*
 * Blocking license notice that shows a LicenseEntity's title and an optional HTML body, and can
 * only be closed with its close button. newInstance stores the entity that initView reads, so the
 * fragment must be created through it before the view is built. Tapping close disables the button
 * through MISACommon, runs the optional onClickClose callback, then dismisses.
 */
package vn.com.cyretro.tms.customview.dialog

import android.view.View

import com.chinalwb.are.android.inner.Html

import kotlinx.android.synthetic.main.dialog_message_alert_license_fragment.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.license.LicenseEntity
import vn.com.cyretro.tms.utils.UlTagHandler

class DialogMessageAlertLicense : BaseDialogFragment() {
    lateinit var entity: LicenseEntity
    companion object {
        fun newInstance(entity: LicenseEntity): DialogMessageAlertLicense {
            val args = DialogMessageAlertLicense()
            args.entity = entity
            return args
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_message_alert_license_fragment
    }

    interface OnClickClose {
        fun onClickClose()
    }

    var onClickClose: OnClickClose? = null

    /**
     * Wraps a Kotlin lambda in the OnClickClose interface so callers need not write an object, and
     * replaces any earlier callback.
     */
    fun setOnClickClose(callback: () -> Unit) {
        onClickClose = object : OnClickClose {
            override fun onClickClose() {
                callback.invoke()
            }
        }
    }
    override fun getLayoutWidth(): Int {
        return MISACommon.getScreenWidth(context!!) - resources.getDimensionPixelOffset(R.dimen._20sdp)
    }

    override fun initView(view: View) {
        try {
            setCanceledOnTouchOutside(false)
            this.isCancelable = false
            // A null or empty body hides the text view. Otherwise the HTML is parsed with
            // UlTagHandler passed as the tag handler.
            if (entity.body.isNullOrEmpty()) {
                tvBody.visibility = View.GONE
            } else {
                tvBody.text = Html.fromHtml(entity.body,null, UlTagHandler())
            }
            tvTitle.text = entity.title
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
        // Cancelability is set again when the dialog starts, so a back press cannot dismiss it.
        isCancelable = false
    }
}
