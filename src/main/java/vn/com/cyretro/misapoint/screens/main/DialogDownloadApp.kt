/*
 * A two-line dialog with a close icon and an agree button, where agree runs an optional callback.
 * newInstance stores both texts in the arguments and also in fields; initView reads them back from
 * the arguments, sets the text views, then wires the clicks in initListener.
 */
package vn.com.cyretro.misapoint.screens.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.BaseDialogFragment
import vn.com.cyretro.misapoint.common.MISACommon

class DialogDownloadApp : BaseDialogFragment() {

    var titleNotInstalled = ""
    var titleInstalled = ""
    /**
     * Held only in this field, not in the arguments, so a fragment recreated from saved state has
     * no callback and agree just dismisses.
     */
    var mConsumer: (() -> Unit)? = null

    companion object {
        fun newInstance(titleNotInstalled: String, titleInstalled: String, mConsumer: (() -> Unit)? = null): DialogDownloadApp {
            val args = Bundle()
            args.putString("titleNotInstalled", titleNotInstalled)
            args.putString("titleInstalled", titleInstalled)
            val fragment = DialogDownloadApp()
            fragment.arguments = args
            fragment.titleNotInstalled = titleNotInstalled
            fragment.titleInstalled = titleInstalled
            fragment.mConsumer = mConsumer
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_download_app
    /**
     * Width is the screen width minus one _36sdp offset.
     */
    override fun getLayoutWidth(): Int = MISACommon.getScreenWidth(requireContext()) - resources.getDimensionPixelOffset(R.dimen._36sdp)

    override fun initView(view: View) {
        try {
            arguments?.let {
                // Passing the field as the default keeps its current text when a key is absent.
                titleNotInstalled = it.getString("titleNotInstalled", titleNotInstalled)
                titleInstalled = it.getString("titleInstalled", titleInstalled)
            }
            with(this@DialogDownloadApp.view!!) {
                findViewById<TextView>(R.id.tvNotInstalled).text = titleNotInstalled
                findViewById<TextView>(R.id.tvInstalled).text = titleInstalled
            }
            initListener()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {
        try {
            with(view!!) {
                findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                    dismissAllowingStateLoss()
                }
                findViewById<TextView>(R.id.tvAgree).setOnClickListener {
                    // The callback runs before the dismiss; a null callback is skipped.
                    mConsumer?.invoke()
                    dismissAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }
}
