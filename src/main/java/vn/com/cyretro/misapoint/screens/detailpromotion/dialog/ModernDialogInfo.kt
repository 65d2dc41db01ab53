/*
 * General information dialog with an optional title and an HTML-formatted body, using the
 * dialog_duplicate_attendance layout. Its one close button dismisses the dialog and then runs
 * buttonConsumer. newInstance sets the fields, which initView reads once.
 */
package vn.com.cyretro.misapoint.screens.detailpromotion.dialog

import android.os.Bundle
import android.text.Html
import android.view.View

import kotlinx.android.synthetic.main.dialog_duplicate_attendance.view.*

import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.base.BaseDialogFragment
import vn.com.cyretro.misapoint.common.MISACommon

class ModernDialogInfo : BaseDialogFragment() {

    var buttonConsumer: (() -> Unit)? = null
    var title: String? = null
    var content: String? = ""
    override fun getLayoutId(): Int {
        return R.layout.dialog_duplicate_attendance
    }

    override fun getLayoutWidth(): Int {
        // Width is the screen width minus the _36sdp dimension converted to pixels.
        return MISACommon.getScreenWidth(
                requireContext()
        ) - resources.getDimensionPixelOffset(R.dimen._36sdp)
    }

    override fun initView(view: View) {
        // Html.fromHtml renders tags in content, such as <b>, as styled text instead of showing
        // them literally.
        view.tvDes.text = Html.fromHtml(content)
        view.tvClose.setOnClickListener {
            dismiss()
            buttonConsumer?.invoke()
        }
        view.tvTitle.text = title
        // A null or empty title hides tvTitle entirely, so no blank line is left above the body.
        view.tvTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        fun newInstance(
                title: String?,
                content: String?,
                buttonConsumer: (() -> Unit)? = null
        ): ModernDialogInfo {
            val args = Bundle()
            val fragment = ModernDialogInfo()
            fragment.arguments = args
            fragment.content = content
            fragment.buttonConsumer = buttonConsumer
            fragment.title = title
            return fragment
        }
    }
}
