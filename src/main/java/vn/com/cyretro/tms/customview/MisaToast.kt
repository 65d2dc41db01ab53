/*
 * Builds a toast whose view is inflated from custom_toast, shows the given message in
 * tvMessageToast and sits at the top of the screen with a small vertical offset. Any exception
 * during setup is passed to MISACommon.handleException, so the toast is still created, possibly
 * without its custom view.
 */
package vn.com.cyretro.tms.customview

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon

class MisaToast(context: Context?, message: String, durationToast: Int): Toast(context) {
    init {
        try {
            val mInflater = LayoutInflater.from(context)
            //inflate view
            val customToastroot: View = mInflater.inflate(R.layout.custom_toast, null)
            val customView: View = customToastroot
            setView(customView)
            //set text
            val textView: AppCompatTextView = customView.findViewById(R.id.tvMessageToast)
            textView.text = message
            // With a null context this is null, so the !! below throws after the view, text and
            // duration are set; the catch then handles it and the gravity is left unchanged.
            val padingTop: Int? = context?.let { it.resources?.getDimensionPixelOffset(R.dimen._5sdp) }
            duration = durationToast
            setGravity(Gravity.TOP, 0, padingTop!!)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
