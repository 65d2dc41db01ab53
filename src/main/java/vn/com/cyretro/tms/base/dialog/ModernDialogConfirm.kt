/*
 * Shows a confirm dialog whose texts come from the arguments set by newInstance. Cancel only
 * closes it, while accept closes it and then runs the stored callback.
 */
package vn.com.cyretro.tms.base.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.chinalwb.are.android.inner.Html

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon

class ModernDialogConfirm : BaseDialogFragment(){
    /**
     * Each getter reads the arguments bundle on every access, giving null when the bundle or key
     * is absent.
     */
    val title : String? get() = arguments?.getString("title")
    val content : String? get() = arguments?.getString("content")
    val acceptString : String? get() = arguments?.getString("acceptString")
    val cancelString : String? get() = arguments?.getString("cancelString")
    /**
     * Set only by newInstance; when null, accepting just dismisses.
     */
    var acceptConsumer:(()->Unit)? = null
    override fun getLayoutWidth(): Int {
        // Screen width less the _36sdp dimension, in pixels.
        return MISACommon.getScreenWidth(requireContext()) - resources.getDimensionPixelOffset(R.dimen._36sdp)
    }
    companion object{
        fun newInstance( content: String?,title : String?,acceptString: String?,cancelString: String?,acceptConsumer: (()->Unit)?): ModernDialogConfirm {
            val bundle = Bundle()
            val fragment = ModernDialogConfirm()
            // Attaching before filling works because the fragment holds this same bundle.
            fragment.arguments = bundle
            bundle.putString("content", content)
            bundle.putString("title", title)
            bundle.putString("acceptString", acceptString)
            bundle.putString("cancelString", cancelString)
            fragment.acceptConsumer = acceptConsumer
            return fragment
        }
    }
    override fun initView(view: View) {

        // Only the message is parsed as HTML; the other labels stay plain text.
        view.findViewById<TextView>(R.id.tvDes).text = Html.fromHtml(content)
        view.findViewById<TextView>(R.id.tvTitle).text = title
        view.findViewById<TextView>(R.id.tvNo).text = cancelString
        view.findViewById<TextView>(R.id.tvYes).text = acceptString
        view.findViewById<TextView>(R.id.tvNo).setOnClickListener {
            dismiss()


        }
        view.findViewById<TextView>(R.id.tvYes).setOnClickListener {
            // Dismissal is requested before the callback runs.
            dismiss()
            acceptConsumer?.invoke()

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.modern_dialog_confirm
    }
}
