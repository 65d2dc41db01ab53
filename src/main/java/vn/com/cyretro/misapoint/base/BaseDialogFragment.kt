/*
 * Provides a base dialog whose window has no title bar and a transparent background, so only the
 * inflated layout draws. The lifecycle runs in this order: onCreateDialog builds the bare window,
 * onCreateView inflates getLayoutId(), and onViewCreated hands the root to initView. onStart then
 * sizes the window from getLayoutWidth() and getLayoutHeight(), which default to full width and
 * wrap-content height. Failures in sizing or showing are logged rather than thrown.
 */
package vn.com.cyretro.misapoint.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import vn.com.cyretro.misapoint.common.MISACommon

/**
 * Dialog cơ sở: nội dung từ getLayoutId(), kích thước getLayoutWidth() x getLayoutHeight()
 */
abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    open fun getLayoutWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    open fun getLayoutHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Window features must be requested before the dialog's content is set, so this is done
        // right after the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onStart() {
        super.onStart()
        try {
            // This runs on every start, so the overridden size is applied again each time the
            // dialog comes back from the background.
            dialog?.window?.setLayout(getLayoutWidth(), getLayoutHeight())
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    fun show(fragmentManager: FragmentManager) {
        try {
            show(fragmentManager, javaClass.simpleName)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
