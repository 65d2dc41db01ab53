/*
 * Shows a dialog titled and coloured for accepting or declining an approval, and collects a
 * comment. The caller configures it with the chained setters, then initView styles the title,
 * brings up the keyboard and wires both buttons to close the dialog.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.dialogs

import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.dialog_confirm_approval.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.extension.onClick

class DialogConfirmApproval : BaseDialogFragment() {
    private var consumer: ((String) -> Unit)? = null
    /**
     * Defaults to the decline title and red colour unless setIsApproval(true) runs before
     * initView.
     */
    private var isApproval = false
    override fun getLayoutWidth(): Int {
        return MISACommon.getScreenWidth(context!!) - resources.getDimensionPixelSize(R.dimen._50sdp)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_confirm_approval
    }

    override fun initView(view: View) {
        if (isApproval) {
            tvTitle.text = getString(R.string.approval_accept)
            tvTitle.setTextColor(ContextCompat.getColor(mActivity, R.color.primaryTextGreen))
        } else {
            tvTitle.text = getString(R.string.approval_decline)
            tvTitle.setTextColor(ContextCompat.getColor(mActivity, R.color.textRed))
        }
        MISACommon.getDisposableFromSubscribeWith(100L, TimeUnit.MILLISECONDS) { MISACommon.showKeyboardWithEditText(edtComment) }
        tvCancel.onClick {
            // Runs 400 ms after dismissal; context?.let skips the call if the fragment is detached
            // by then.
            Handler().postDelayed({ context?.let { MISACommon.hideKeyBoard(it) } }, 400L)
            dismissAllowingStateLoss()
        }

        tvConfirm.onClick {
            // Passes the comment text, which may be empty; with no consumer the dialog only
            // closes.
            consumer?.invoke(edtComment.text.toString())
            Handler().postDelayed({ context?.let { MISACommon.hideKeyBoard(it) } }, 400L)

            dismissAllowingStateLoss()
        }
    }

    /**
     * Returns this so the setters can be chained.
     */
    fun setConsumer(consumer: ((String) -> Unit)?): DialogConfirmApproval {
        this.consumer = consumer
        return this
    }

    fun setIsApproval(isApproval: Boolean): DialogConfirmApproval {
        this.isApproval = isApproval
        return this
    }
}
