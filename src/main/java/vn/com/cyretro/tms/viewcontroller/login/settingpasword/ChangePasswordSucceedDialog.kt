/*
 * Shows a confirmation dialog after a password change, using a fixed layout and a width narrower
 * than the screen. Once the view exists, the close icon and the done text both dismiss it, and
 * every dismissal runs the optional consumer. Exceptions raised while wiring listeners go to
 * MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.login.settingpasword

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.extension.onClick

/**
 * When consumer is null, dismissing runs nothing extra.
 */
class ChangePasswordSucceedDialog(
    val consumer: (() -> Unit)? = null
) : BaseDialogFragment() {

    private fun initListener() {
        try {
            // requireView() throws before the view exists, so this runs only from onViewCreated;
            // dismissAllowingStateLoss avoids failing if tapped after state is saved.
            requireView().findViewById<AppCompatImageView>(R.id.ivCancel).onClick(
                callback = {
                    dismissAllowingStateLoss()
                }
            )
            requireView().findViewById<AppCompatTextView>(R.id.tvDone).onClick(
                callback = {
                    dismissAllowingStateLoss()
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initView(view: View) {

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_change_password_succeed
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            initListener()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for any dismissal path, so the caller is notified however the dialog closed.
        consumer?.invoke()
    }


    override fun getLayoutWidth(): Int {
        // Screen width minus the _50sdp offset in pixels, e.g. 1080 minus 100 gives 980.
        return MISACommon.getScreenWidth(requireContext()) - resources.getDimensionPixelOffset(R.dimen._50sdp)
    }
}
