/*
 * Shows a fixed-layout warning dialog that cannot be cancelled, with one Accept button whose tap
 * is passed to the supplied ICallback. The dialog does not dismiss itself on Accept; closing it is
 * up to the callback.
 */
package vn.com.cyretro.tms.viewcontroller.department.dialog

import android.view.View
import android.widget.TextView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon

class LimitRoleWarningDialog(private val callback: ICallback) : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.dialog_limit_role
    }

    override fun getLayoutWidth(): Int {
        // The dialog width is four fifths of the screen width. For example, a 1080 px screen gives
        // 1080 * 4 / 5 = 864 px.
        return MISACommon.getScreenWidth(context!!) * 4 / 5
    }

    override fun initView(view: View) {
        try {
            val dialog = this
            requireView().findViewById<TextView>(R.id.tvAccept).setOnClickListener {
                dialog.callback.onAccept()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /*
    override method
     */
    override fun onStart() {
        super.onStart()
        // Once the dialog has started, back presses and taps outside it no longer close it.
        isCancelable = false
    }
    interface ICallback {
        fun onAccept()
    }
}
