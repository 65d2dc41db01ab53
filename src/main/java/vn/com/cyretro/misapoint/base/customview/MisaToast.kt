/*
 * Builds a toast that shows the message in the custom_toast layout with the given duration, placed
 * near the top of the screen.
 */
package vn.com.cyretro.misapoint.base.customview

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.common.MISACommon

class MisaToast(context: Context?, message: String, durationToast: Int) : Toast(context) {
    init {
        try {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.custom_toast, null)
            setView(view)
            val toastMessage: TextView = view.findViewById(R.id.tvMessageToast)
            toastMessage.text = message
            duration = durationToast
            // The y offset is the _5sdp dimension in pixels. A null context makes the !! throw,
            // and the catch passes that to MISACommon.handleException.
            setGravity(Gravity.CENTER_VERTICAL or Gravity.TOP, 0, context?.resources?.getDimensionPixelOffset(R.dimen._5sdp)!!)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
