/*
 * Shows a borderless, centered, lightly dimmed dialog straight from its constructor, displaying
 * either a progress area (rlProgress) or a done icon with a message. setMessage switches an open
 * dialog to the done state with a zoom animation. showDoneStatus builds on that: it sets a fixed
 * success text, then one second later cancels the dialog and notifies doneListener. Errors are
 * logged under the class name and never thrown to the caller.
 */
package vn.com.cyretro.misapoint.customview

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import vn.com.cyretro.misapoint.R

class CustomProgressDialog : ProgressDialog {
    /**
     * Kept so setMessage can load the done animation.
     */
    private var mContext: Context? = null
    /**
     * Called only from the delayed callback in showDoneStatus, and only if the dialog is still
     * showing then.
     */
    var doneListener: DoneListener? = null

    constructor(
        context: Context, message: CharSequence?, indeterminate: Boolean, cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context) {
        try {
            mContext = context
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Window features must be requested before content is added, so this stays ahead of
            // show and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(cancelable)
            setOnCancelListener(cancelListener)
            window!!.attributes.gravity = Gravity.CENTER
            // dim amount
            val params = window!!.attributes
            // A dim of 0.2 on the 0 to 1 scale darkens the screen behind the dialog only slightly.
            params.dimAmount = 0.2f
            window!!.attributes = params
            setCanceledOnTouchOutside(cancelable)
            setCancelable(cancelable)
            show()
            // Content is set after show(), so the view lookups below run against this layout.
            setContentView(R.layout.progress_dialog)
            // A null or empty message means loading, so the progress area shows; any text means
            // done, so the icon and text show instead.
            if (message == null || message.isEmpty()) {
                findViewById<View>(R.id.rlProgress).visibility = View.VISIBLE
                findViewById<View>(R.id.ivDone).visibility = View.GONE
            } else {
                findViewById<View>(R.id.rlProgress).visibility = View.GONE
                findViewById<View>(R.id.ivDone).visibility = View.VISIBLE
                (findViewById<View>(R.id.message) as TextView).text = message
            }
        } catch (e: Exception) {
            e.message?.let { Log.e("CustomProgressDialog", it) }
        }
    }

    /**
     * Null or empty text is ignored and the current state is left as is; any other text switches
     * to the done icon, replays the zoom animation and replaces the message.
     */
    override fun setMessage(message: CharSequence?) {
        if (message != null) {
            if (message.length > 0) {
                val zoom: Animation =
                    AnimationUtils.loadAnimation(mContext, R.anim.anim_done)
                findViewById<ImageView>(R.id.ivDone).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.GONE
                findViewById<ImageView>(R.id.ivDone).startAnimation(zoom)
                val tv: TextView = (findViewById<View>(R.id.message) as TextView)
                tv.text = message
                tv.invalidate()
            }
        }
    }

    interface DoneListener {
        fun onDone()
    }

    fun showDoneStatus() {
        try {
            setMessage("Thành công")
            val dialog = this
            // The no-argument Handler posts to the calling thread's Looper, so this method must be
            // called from a Looper thread such as the main thread.
            Handler().postDelayed({
                try {
                    // If the dialog was dismissed during the 1000 ms wait, nothing happens and
                    // onDone is not called.
                    if (dialog.isShowing) {
                        // cancel() also fires the OnCancelListener passed to the constructor,
                        // before onDone runs.
                        dialog.cancel()
                        doneListener?.onDone()
                    }
                } catch (e: Exception) {
                    e.message?.let { Log.e("CustomProgressDialog", it) }
                }
            }, 1000)
        } catch (e: Exception) {
            e.message?.let { Log.e("CustomProgressDialog", it) }
        }
    }
}
