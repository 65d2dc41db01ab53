/*
 * Popup window that shows a caller-supplied string in its tvContent text view and supplies
 * popup_mail_list as its layout; its lifecycle hooks do nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.content.Context
import android.view.View
import android.widget.TextView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BasePopupWindow

class MailListPopup(context: Context, content: String) : BasePopupWindow(context) {
    var content = ""

    init {
        this.content = content
        // Runs after the BasePopupWindow constructor, so rootView must exist by then; the text is
        // set only here, so later changes to content do not update the view.
        rootView.findViewById<TextView>(R.id.tvContent).text = content
    }

    override fun onCreate() {
    }

    override fun getLayout(): Int {
        return R.layout.popup_mail_list
    }

    override fun onViewCreated(rootView: View) {
    }

    override fun initView(rootView: View) {
    }
}
