/*
 * Shows a dialog that asks for a reason as text and passes it to a callback. When the view is
 * created, the accept button starts disabled and dimmed. Typing re-enables it whenever the reason
 * field is non-empty. Accept passes the field's text to consumer and then dismisses; decline only
 * dismisses.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.dialog.reasondelaytime

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.extension.addTextChange
import vn.com.cyretro.tms.extension.onClick

class ReasonDelayDialog:BaseDialogFragment() {
    /**
     * Invoked only from accept, with the field's current text; when null, accept just closes the
     * dialog.
     */
    var consumer : ((reason: String) -> Unit)? = null
//region override base fun
    override fun getLayoutWidth(): Int {
        // The dialog width is the screen width minus one fixed margin dimension.
        return MISACommon.getScreenWidth(context!!) - resources.getDimensionPixelOffset(R.dimen._50sdp)
    }

    override fun initView(view: View) {
        try {
            // Accept must start disabled, because the reason field is empty when the view is first
            // built.
            enableEditText()
            requireView().findViewById<AppCompatTextView>(R.id.tvDecline).onClick {
                dismissAllowingStateLoss()
            }
            requireView().findViewById<AppCompatTextView>(R.id.tvAccept).onClick {
                consumer?.invoke(requireView().findViewById<AppCompatEditText>(R.id.edReason).text.toString())
                dismissAllowingStateLoss()
            }
            requireView().findViewById<AppCompatEditText>(R.id.edReason).addTextChange {
                // Any non-empty text, even spaces only, enables accept, and clearing the field
                // disables it again.
                enableEditText(it.toString().isNotEmpty())
            }
        }catch (e : Exception){
            MISACommon.handleException(e)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_reason_delay_layout
    }
//endregion

//region fun
    private fun enableEditText(isEnable: Boolean = false) {
        try {
            // With the default argument this disables accept; alpha 0.6 makes the disabled state
            // visible.
            requireView().findViewById<AppCompatTextView>(R.id.tvAccept).isEnabled = isEnable
            requireView().findViewById<AppCompatTextView>(R.id.tvAccept)
                .alpha = if (isEnable) 1f else 0.6f
        }catch (e : Exception){
            MISACommon.handleException(e)
        }

    }
//endregion

//region companion object
    companion object {
        fun newInstance(consumer: ((reason: String) -> Unit)? = null): ReasonDelayDialog {
            return ReasonDelayDialog().also {
                it.consumer = consumer
            }
        }
    }
//endregion
}
