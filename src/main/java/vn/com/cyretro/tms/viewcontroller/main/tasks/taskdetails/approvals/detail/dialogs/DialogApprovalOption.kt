/*
 * Shows a bottom sheet with close, edit and delete choices; edit and delete hand the matching
 * ApprovalMoreOptionEnum to a callback registered through setConsumer, and all three choices then
 * dismiss the sheet. The callback should be set before the user taps, or edit and delete only
 * close.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.dialogs

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseBottomSheetDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.ApprovalMoreOptionEnum

class DialogApprovalOption : BaseBottomSheetDialogFragment() {
    /**
     * Stays null until setConsumer runs; the click handlers use a safe call, so nothing is invoked
     * while it is null.
     */
    private var consumer: ((approvalMoreOptionEnum: ApprovalMoreOptionEnum) -> Unit)? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_approval_option
    }

    override fun initView(rootView: View) {
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            MISACommon.disableView(it)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<LinearLayout>(R.id.lnEdit).setOnClickListener {
            MISACommon.disableView(it)
            consumer?.invoke(ApprovalMoreOptionEnum.EDIT)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<LinearLayout>(R.id.lnDelete).setOnClickListener {
            MISACommon.disableView(it)
            consumer?.invoke(ApprovalMoreOptionEnum.DELETE)
            dismissAllowingStateLoss()
        }
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    fun setConsumer(consumer: ((approvalMoreOptionEnum: ApprovalMoreOptionEnum) -> Unit)?): DialogApprovalOption {
        this.consumer = consumer
        return this
    }
}
