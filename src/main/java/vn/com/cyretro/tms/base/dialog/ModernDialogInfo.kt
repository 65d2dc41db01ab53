/*
 * Shows an informational dialog with a title, an HTML-formatted message and one close button whose
 * caption the caller supplies. newInstance stores the three texts in fields, and initView writes
 * them into the modern_dialog_info views and makes the button dismiss the dialog.
 */
package vn.com.cyretro.tms.base.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.chinalwb.are.android.inner.Html

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon

class ModernDialogInfo : BaseDialogFragment() {
    var content: String? = ""
    var title: String? = ""
    var dismissString: String? = ""
    override fun getLayoutWidth(): Int {
        // Uses the same sizing as the confirmation dialog: the screen width minus the _36sdp
        // offset in pixels.
        return MISACommon.getScreenWidth(requireContext())- resources.getDimensionPixelOffset(R.dimen._36sdp)
    }

    companion object {
        fun newInstance(content: String?, title : String?, dismissString: String?): ModernDialogInfo {
            val bundle = Bundle()
            val fragment = ModernDialogInfo()
            fragment.arguments = bundle
            fragment.content = content
            fragment.title = title
            fragment.dismissString = dismissString
            return fragment
        }
    }

    override fun initView(view: View) {
        // The message goes through Html.fromHtml, so markup in content is rendered as formatting.
        view.findViewById<TextView>(R.id.tvDes).text = Html.fromHtml(content)
        view.findViewById<TextView>(R.id.tvClose).setOnClickListener {
            dismiss()

        }
        view.findViewById<TextView>(R.id.tvTitle).text = title
        view.findViewById<TextView>(R.id.tvClose).text = dismissString


    }

    override fun getLayoutId(): Int {
        return R.layout.modern_dialog_info
    }
}
