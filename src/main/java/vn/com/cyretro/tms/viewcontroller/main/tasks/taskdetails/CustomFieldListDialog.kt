/*
 * Shows a dialog that lists custom field options. It sets the title, wires the close icon to
 * dismiss, and fills a vertical RecyclerView with an RcvAdapter over the given list. Tapping a row
 * passes that item to itemSelectConsumer and then closes the dialog.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList

class CustomFieldListDialog(
    val c: Context,
    private val list: ArrayList<CustomFieldItemInList>?,
    private val dialogTitle:String,
    val itemSelectConsumer: (CustomFieldItemInList) -> Unit
) : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.popup_custom_field_list
    }

    override fun getLayoutWidth(): Int {
        // The width is three quarters of the screen width, truncated: a screen width of 1080 gives
        // 810.
        return  (MISACommon.getScreenWidth(c) * 0.75).toInt()
    }

    override fun initView(rootView: View) {
        try {
            rootView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
                this.dismiss()
            }
            rootView.findViewById<TextView>(R.id.title).text = dialogTitle
            rootView.findViewById<RecyclerView>(R.id.rcv).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL,false)
            // When list is null no adapter is set, so the list area stays empty.
            rootView.findViewById<RecyclerView>(R.id.rcv).adapter =
                list?.let {
                    RcvAdapter(it) {
                        this.itemSelectConsumer(it)
                        this.dismiss()
                    }
                }
        } catch (e: Exception) {
            // Any exception during setup is handed to MISACommon.handleException instead of
            // propagating, which can leave the dialog partly set up.
            MISACommon.handleException(e)
        }
    }


}
