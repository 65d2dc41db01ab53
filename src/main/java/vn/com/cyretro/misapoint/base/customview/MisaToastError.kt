/*
 * Builds a toast like the plain custom one, but it inflates custom_toast_error and takes its top
 * offset from getIntent, so it sits below the status bar.
 */
package vn.com.cyretro.misapoint.base.customview

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.common.MISACommon

class MisaToastError(context: Context?, message: String, durationToast: Int) : Toast(context) {
    init {
        try {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.custom_toast_error, null)
            setView(view)
            val toastMessage: TextView = view.findViewById(R.id.tvMessageToast)
            toastMessage.text = message
            duration = durationToast
            // If getIntent returns null, the !! throws and the catch hands the exception to
            // MISACommon.handleException.
            setGravity(Gravity.CENTER_VERTICAL or Gravity.TOP, 0, getIntent(context)!!)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
    /**
     * Adds the status bar height to the _16sdp offset, so 40 px plus a 63 px bar gives 103;
     * without a context it returns null.
     */
    private fun getIntent(context: Context?) : Int?{
        if (context != null) {
            context.resources?.getDimensionPixelOffset(R.dimen._16sdp)?.let {
                var  margin = it+ MISACommon.getHeightStatusBar(context)
                return margin
            }
        }
        return null
    }
}
